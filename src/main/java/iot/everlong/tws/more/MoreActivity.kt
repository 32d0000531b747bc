/*
 * Shows device details (app version, firmware version, chip type, brand or custom name, delivery
 * time) and routes the choices made in the settings popup. onCreate binds the layout and observes
 * the view model's LiveData fields. Only then does it ask the view model to fill them from the
 * launch intent and from device queries, so the observers are in place before any value arrives.
 * Factory mode goes through a password step kept in the view model, and every other choice is
 * handed to settingItemClick. A later intent can close the screen or push a new brand alias.
 */
package iot.everlong.tws.more

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import iot.everlong.tws.R
import iot.everlong.tws.activity.WebActivity
import iot.everlong.tws.databinding.ActivityMoreBinding
import iot.everlong.tws.tool.FinalData
import iot.everlong.tws.tool.getAppVersionName
import iot.everlong.tws.tool.launch
import iot.everlong.tws.tool.setLightStatusBar
import iot.everlong.tws.view.ContactsFilterPop
import iot.everlong.tws.view.SettingMmDialog

class MoreActivity : AppCompatActivity() {
    private val mViewHolder by lazy { ActivityMoreBinding.inflate(layoutInflater) }
    lateinit var mViewModel: MoreViewModel
    private var mSettingPopup: ContactsFilterPop? = null
    var mPasswordDialog: SettingMmDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLightStatusBar()
        setContentView(mViewHolder.root)
        // The view model is scoped to this activity through the provider, so it and its password
        // flag outlive configuration changes.
        mViewModel = ViewModelProvider(this).get(MoreViewModel::class.java)
        mViewHolder.vertv.text = getAppVersionName(this)
        mViewModel.dataModel.version.observe(this) {
            mViewHolder.versiontv.text = it ?: ""
        }
        mViewModel.dataModel.chipType.observe(this) {
            mViewHolder.cputx.text = it ?: ""
        }
        // factoryName and customName both write to brandtv, so whichever value is set last is the
        // one that stays on screen.
        mViewModel.dataModel.factoryName.observe(this) {
            mViewHolder.brandtv.text = it ?: ""
        }
        mViewModel.dataModel.deliveryTime.observe(this) {
            // A null or empty delivery time makes the view model post today's date. That re-enters
            // this observer with a non-empty value, which is then shown.
            if (it.isNullOrEmpty()) {
                mViewModel.setDeliveryTime()
            } else {
                mViewHolder.timetv.text = it
            }
        }
        mViewModel.dataModel.customName.observe(this) {
            mViewHolder.brandtv.text = it ?: ""
        }
        mViewHolder.ivBack.setOnClickListener { finish() }
        mViewHolder.setimg.setOnClickListener { showSettingPopupWindow() }
        setPrivacyListener()
        mViewModel.requestDeviceInfo(intent)
    }

    private fun setPrivacyListener() {
        mViewHolder.privacytv.let {
            // Assigning flags replaces every other paint flag, so anti-aliasing has to be switched
            // back on in the next line.
            it.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            it.paint.isAntiAlias = true
            it.setOnClickListener { _ -> launch(this, WebActivity::class.java) }
        }
    }

    private fun showSettingPopupWindow() {
        if (null == mSettingPopup) {
            mSettingPopup = ContactsFilterPop(this, mViewHolder.setimg)
        }
        // The isShowing check keeps a second tap from showing the popup again while it is already
        // open.
        if (null != mSettingPopup && !mSettingPopup!!.isShowing) {
            mSettingPopup?.show({
                if (it == FinalData.factoryMode) {
                    // 工厂模式特殊处理
                    if (mViewModel.jumpFactoryActivity()) {
                        return@show
                    }
                    if (null == mPasswordDialog) {
                        mPasswordDialog = SettingMmDialog(
                            this,
                            getString(R.string.Inputpassword),
                            R.style.dialog,
                            PasswordDialogListener(this)
                        )
                    }
                    if (null != mPasswordDialog && !mPasswordDialog!!.isShowing) {
                        mPasswordDialog?.show()
                    }
                } else {
                    mViewModel.settingItemClick(this, it)
                }
            })
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (null == intent) return
        // Finishing does not return early, so a brandAlias carried in the same intent is still
        // applied.
        if (intent.getBooleanExtra("exitActivity", false)) {
            finish()
        }
        val alias = intent.getStringExtra("brandAlias")
        mViewModel.modifyAlias(alias)
    }
}
