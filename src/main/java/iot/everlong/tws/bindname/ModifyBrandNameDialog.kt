package iot.everlong.tws.bindname

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.wandersnail.commons.util.ToastUtils
import iot.everlong.tws.R
import iot.everlong.tws.ble.BleManager
import iot.everlong.tws.more.MoreActivity
import iot.everlong.tws.tool.Constants
import iot.everlong.tws.tool.launch

/** Activity shown as a dialog (@style/dialog): sends a new custom name (1d) and hands it to MoreActivity. */
class ModifyBrandNameDialog : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_brand_name)
        findViewById<TextView>(R.id.brandNameTv)!!.text = intent.getStringExtra(Constants.BRAND_NAME) ?: ""
        val aliasEt = findViewById<EditText>(R.id.aliasEt)!!
        findViewById<TextView>(R.id.cancelBtn)!!.setOnClickListener { finish() }
        findViewById<TextView>(R.id.okBtn)!!.setOnClickListener {
            val name = aliasEt.text.toString().trim()
            if (name.isEmpty()) {
                ToastUtils.showShort(R.string.content_not_empty)
                return@setOnClickListener
            }
            BleManager.sendCmd("1d", name.toByteArray())
            // MoreActivity is singleTask: this reaches its onNewIntent, which applies the alias.
            launch(this, MoreActivity::class.java) { putExtra(Constants.BRAND_ALIAS, name) }
            finish()
        }
    }
}
