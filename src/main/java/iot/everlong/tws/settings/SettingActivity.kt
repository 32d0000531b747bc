/*
 * Shows and edits three serial numbers and a popup switch for the device. onCreate gets the view
 * model, registers observers, wires the controls and then requests the current values. Replies
 * arrive later through the observers, and Save passes the trimmed field text to saveHandle.
 */
package iot.everlong.tws.settings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import iot.everlong.tws.databinding.ActivitySetBinding
import iot.everlong.tws.tool.StatusBarUtil

class SettingActivity : AppCompatActivity() {

    private val mViewHolder: ActivitySetBinding by lazy {
        ActivitySetBinding.inflate(
            layoutInflater
        )
    }


    private lateinit var mViewModel: SettingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBar(this)
        setContentView(mViewHolder.root)
        mViewModel = ViewModelProvider(this)[SettingViewModel::class.java]
        setValueObserver()
        setListeners()
        // Requested after the observers exist, so each reply updates its field through them.
        mViewModel.requestSettingInfo()
    }

    private fun setValueObserver() {
        mViewModel.mainSerial.observe(this) {
            // An empty reply keeps the field's current text instead of clearing it.
            if (!it.isNullOrEmpty()) {
                mViewHolder.editsnm.setText(it)
            }
        }
        mViewModel.leftSerial.observe(this) {
            if (!it.isNullOrEmpty()) {
                mViewHolder.editsnl.setText(it)
            }
        }
        mViewModel.rightSerial.observe(this) {
            if (!it.isNullOrEmpty()) {
                mViewHolder.editsnr.setText(it)
            }
        }
        mViewModel.popupModel.observe(this) {
            // Only "1" or "01" checks the switch; null, empty or any other value unchecks it.
            mViewHolder.batteryboximg.isChecked = !it.isNullOrEmpty() && (it == "1" || it == "01")
        }
    }

    private fun setListeners(){
        // Setting isChecked from the observer also fires this listener; setPopupStatue drops those
        // calls because the switch isn't pressed.
        mViewHolder.batteryboximg.setOnCheckedChangeListener { buttonView, _ ->
            mViewModel.setPopupStatue(buttonView)
        }
        mViewHolder.loaddata.setOnClickListener {
            mViewModel.requestSettingInfo()
        }
        mViewHolder.ivBack.setOnClickListener {
            finish()
        }
        mViewHolder.savetv.setOnClickListener {
            // Trimmed here, so saveHandle's 12-character check ignores surrounding spaces.
            val sm = mViewHolder.editsnm.text.toString().trim()
            val sl = mViewHolder.editsnl.text.toString().trim()
            val sr = mViewHolder.editsnr.text.toString().trim()
            mViewModel.saveHandle(this,sm, sl, sr)
        }
    }


}
