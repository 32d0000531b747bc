/*
 * Shows the factory-settings screen, with name, channel and after-sale fields bound to the view
 * model's LiveData. Each observer copies a value into its field. Save hands the trimmed text of
 * all three fields and this activity to saveHandle. Back closes the screen.
 */
package iot.everlong.tws.factory

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import iot.everlong.tws.databinding.ActivityFactoryBinding

class FactoryActivity : AppCompatActivity() {
    private val mViewHolder by lazy { ActivityFactoryBinding.inflate(layoutInflater) }
    private lateinit var mViewModel: FactoryViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mViewHolder.root)
        mViewModel = ViewModelProvider(this)[FactoryViewModel::class.java]
        mViewModel.name.observe(this) { mViewHolder.editName.setText(it) }
        mViewModel.channelName.observe(this) { mViewHolder.editChannel.setText(it) }
        mViewModel.afterSale.observe(this) { mViewHolder.editAfterSale.setText(it) }
        mViewHolder.ivBack.setOnClickListener { finish() }
        mViewHolder.savetv.setOnClickListener {
            mViewModel.saveHandle(
                this,
                mViewHolder.editName.text.toString().trim(),
                mViewHolder.editChannel.text.toString().trim(),
                mViewHolder.editAfterSale.text.toString().trim()
            )
        }
        // The request is issued only after the observers are attached, so values it publishes are
        // shown in the fields.
        mViewModel.requestFactoryInfo()
    }
}
