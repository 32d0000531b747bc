/*
 * Title bar that inflates its layout into itself and, by default, finishes the Activity returned
 * by getActivity, if any, when the back button is tapped. Each setter returns the view, so calls
 * can be chained.
 */
package iot.everlong.tws.view

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import iot.everlong.tws.databinding.ViewTitleBinding
import iot.everlong.tws.tool.getActivity

class TitleView : ConstraintLayout {
    private val mHolder: ViewTitleBinding

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defaultStyle: Int) : super(context, attrs, defaultStyle) {
        val binding = ViewTitleBinding.inflate(LayoutInflater.from(context), this)
        mHolder = binding
        // Default back behavior; setBackBtnClickListener replaces it, since the button keeps only
        // one click listener.
        mHolder.backBtn.setOnClickListener { v -> v.getActivity()?.finish() }
    }

    fun setBackBtnClickListener(listener: View.OnClickListener): TitleView {
        mHolder.backBtn.setOnClickListener(listener)
        return this
    }

    fun setTitle(title: String?): TitleView {
        // A null title clears the text rather than leaving the previous one.
        mHolder.titleTextTv.text = title ?: ""
        return this
    }

    fun setTitle(title: Spanned?): TitleView {
        mHolder.titleTextTv.text = title ?: ""
        return this
    }
}
