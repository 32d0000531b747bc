/*
 * Modal dialog for entering one equalizer value. The caller sets type, title, data, inputHint and
 * position, then calls show. On confirm, the trimmed text is parsed and range-checked for its
 * type, then passed through keepOne. The result is either written into the adapter item at
 * position, or, for other types, sent to the activity's view model as the total gain. Empty or
 * out-of-range input shows a toast and keeps the dialog open.
 */
package iot.everlong.tws.balancer.view

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import cn.wandersnail.commons.util.ToastUtils
import iot.everlong.tws.R
import iot.everlong.tws.balancer.model.Balance
import iot.everlong.tws.common.CommonAdapter
import iot.everlong.tws.databinding.DialogBalanceInputBinding
import iot.everlong.tws.tool.keepOne

class BalanceInputDialog(
    private val context: BalanceActivity,
    private val adapter: CommonAdapter<Balance.ChildData>
) :
    Dialog(context, R.style.BalanceDialog) {

    private val mViewHolder: DialogBalanceInputBinding by lazy {
        DialogBalanceInputBinding.inflate(LayoutInflater.from(context))
    }

    init {
        setContentView(mViewHolder.root)
        // Neither the back key nor a touch outside closes it, so only the two buttons do.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mViewHolder.sureBtn.setOnClickListener {
            val inputValue = mViewHolder.contentContainer.text.toString().trim()
            if (inputValue.isEmpty()) {
                ToastUtils.showShort(context.getString(R.string.balance_input_not_empty))
                return@setOnClickListener
            }
            // 无法解析的输入以 Int.MAX_VALUE 标记
            val result = try {
                inputValue.toFloat()
            } catch (e: Exception) {
                Int.MAX_VALUE
            }
            // A Q value (type 1) must be in (0, 5]. For example, 0 is rejected and 5 is accepted.
            if (type == 1) {
                if (result.toFloat() <= 0 || result.toFloat() > 5) {
                    ToastUtils.showShort(context.getString(R.string.balance_input_out_range))
                    return@setOnClickListener
                }
            }
            if (type == 0) {
                // The frequency is truncated to Int before the check. So 19.9 becomes 19 and is
                // rejected, while 100000.5 becomes 100000 and passes.
                if (result.toInt() < 20 || result.toInt() > 100000) {
                    ToastUtils.showShort(context.getString(R.string.balance_input_out_range))
                    return@setOnClickListener
                }
            }
            if (type == 2) {
                // The total gain (type 2) allows -5 to 5 inclusive, while a band gain (type 3)
                // below allows -30 to 30.
                if (result.toFloat() < -5 || result.toFloat() > 5) {
                    ToastUtils.showShort(context.getString(R.string.balance_input_out_range))
                    return@setOnClickListener
                }
            }
            if (type == 3) {
                if (result.toFloat() < -30 || result.toFloat() > 30) {
                    ToastUtils.showShort(context.getString(R.string.balance_input_out_range))
                    return@setOnClickListener
                }
            }
            if (result == Int.MAX_VALUE) {
                ToastUtils.showShort(context.getString(R.string.balance_input_unqualified))
                return@setOnClickListener
            }
            // Types 0, 1 and 3 edit a single item. If getItem returns null, nothing is written,
            // but notifyTargetDataChange is still called with null.
            if (type == 0 || type == 1 || type == 3) {
                val item = adapter.getItem(position)
                when (type) {
                    0 -> {
                        item?.frequency = result.toFloat().keepOne().toFloat()
                    }

                    1 -> {
                        item?.qValue = result.toFloat().keepOne().toFloat()
                    }

                    3 -> {
                        item?.gainValue = result.toFloat().keepOne().toFloat()
                    }
                }
                adapter.notifyTargetDataChange(item)
            } else {
                // Every other type, including 2, goes to the view model, and the activity label is
                // then refreshed directly.
                context.viewModel.setTotalGain(result.toFloat().keepOne().toFloat())
                context.updateTotalGainValue()
            }
            dismiss()
        }
        mViewHolder.cancelBtn.setOnClickListener { dismiss() }
    }

    /**
     * Both confirm and cancel end here, so the input field is cleared each time the dialog closes.
     */
    override fun dismiss() {
        super.dismiss()
        mViewHolder.contentContainer.text?.clear()
    }

    /**
     * 弹出时 类型：0->频率，1->Q值，2->总增益，3->增益
     */
    var type = 0
    var title: String? = null
    var data: String? = null
    var inputHint: String? = null
    var position: Int = 0

    /**
     * The text fields are applied on every call, even while the dialog is visible, and the cursor
     * is placed after any prefilled text. The window setup (centered, full screen, no dim) and
     * super.show run only when the dialog is not already showing.
     */
    override fun show() {
        mViewHolder.dialogTitleIv.text = title ?: ""
        mViewHolder.contentContainer.setText(data ?: "")
        if (!data.isNullOrEmpty()) {
            mViewHolder.contentContainer.setSelection(data!!.length)
        }
        mViewHolder.contentContainer.hint = inputHint ?: ""
        if (!isShowing) {
            window?.attributes?.apply {
                gravity = Gravity.CENTER
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                dimAmount = 0.0f
            }?.let { attr ->
                window?.attributes = attr
            }
            window?.decorView?.setPadding(0, 0, 0, 0)
            super.show()
        }
    }
}
