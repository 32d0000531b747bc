package iot.everlong.tws.more

import cn.wandersnail.commons.util.ToastUtils
import iot.everlong.tws.R
import iot.everlong.tws.view.SettingMmDialog

class PasswordDialogListener(private val moreActivity: MoreActivity) :
    SettingMmDialog.OnPasswordListener {

    override fun onPassword(dialog: SettingMmDialog, password: String) {
        val viewModel = moreActivity.mViewModel
        // jumpFactoryActivity returns false even when this password opens the factory screen,
        // so the password is compared here too.
        if (viewModel.jumpFactoryActivity(password) || password == viewModel.dataModel.customPassword) {
            dialog.dismiss()
        } else {
            ToastUtils.showShort(R.string.more_password_wrong)
        }
    }
}
