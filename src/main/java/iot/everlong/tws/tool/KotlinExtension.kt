/*
 * Kotlin extension and top-level helpers shared across the app: status-bar styling, activity
 * launching, location-permission checks, BLE command sending with a timeout check, byte and
 * version formatting, reflection lookups and app info. The permission helpers share two file-level
 * fields, so checkLocationPermission must be paired with grantPermissionResultHandle called from
 * onRequestPermissionsResult, and only one request can be pending at a time. Most helpers accept a
 * null receiver and return a default or do nothing instead of throwing.
 */
package iot.everlong.tws.tool

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import iot.everlong.tws.MyApplication
import iot.everlong.tws.ble.BleManager
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.math.BigDecimal

/**
 * 设置透明的浅色状态栏和导航栏
 */
fun AppCompatActivity.setLightStatusBar() {
    // The layout flags let content draw behind the now transparent status and navigation bars;
    // below Lollipop the bars keep their colours.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val decorView = window.decorView
        val option: Int =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        decorView.systemUiVisibility = option
        window.navigationBarColor = Color.TRANSPARENT
        window.statusBarColor = Color.TRANSPARENT
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        supportActionBar?.hide()
    }
    StatusBarUtil.setLightStatusBar(this, true, true)
}

@JvmOverloads
fun <T : Activity> Class<T>?.launch(action: ((Intent) -> Unit)? = null) {
    // A null class makes the call a no-op; otherwise the launch goes through the context from
    // MyApplication.getInstance().
    if (this == null) {
        return
    }
    launch(MyApplication.getInstance(), this, action)
}

/**
 * Pending request shared by checkLocationPermission and grantPermissionResultHandle; a second
 * request before the result arrives overwrites both values, and -1 marks that none is pending.
 */
private var actionCallback: ((isAllGranted: Boolean) -> Unit)?  = null
private var grantRequestCode = -1
/**
 * 检查定位权限，未授权时发起请求，结果由 grantPermissionResultHandle 回调
 */
fun Activity?.checkLocationPermission(requestCode: Int, grantActionCallback: (isAllGranted: Boolean) -> Unit) {
    if (this == null) {
        grantActionCallback(false)
        return
    }
    // Below Android M permissions are granted at install time, so the loop is skipped and the
    // callback gets true immediately.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val permissions: Array<String> = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION)
        // Both permissions are requested together as soon as either is missing, and the callback
        // is deferred until the result handler runs.
        for (permission in permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                grantRequestCode = requestCode
                actionCallback = grantActionCallback
                requestPermissions(permissions, requestCode)
                return
            }
        }
    }
    grantActionCallback(true)
}

/**
 * 通过 ViewBinding 所在的 Activity 检查定位权限
 */
fun ViewBinding?.checkLocationPermission(requestCode: Int, grantActionCallback: (isAllGranted: Boolean) -> Unit) {
    if (this == null) {
        grantActionCallback(false)
        return
    }
    root.getActivity().checkLocationPermission(requestCode, grantActionCallback)
}

/**
 * 在 onRequestPermissionsResult 中调用，处理定位权限请求结果
 */
fun Activity?.grantPermissionResultHandle(requestCode:Int, grantResults:IntArray) {
    // Without an activity a matching pending callback is still resolved, with false, so it is not
    // left waiting.
    if (this == null) {

        if (requestCode == grantRequestCode) {
            actionCallback?.let { it(false) }
            grantRequestCode = -1
            actionCallback = null
        }

        return
    }
    if (requestCode == grantRequestCode) {

        // Every entry must be granted; an empty grantResults array leaves grant true.
        var grant = true
        for (result in grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                grant = false
                break
            }
        }
        actionCallback?.let { it(grant) }
        // Clearing both fields makes the callback fire at most once per request.
        grantRequestCode = -1
        actionCallback = null
    }

}

fun View?.getActivity():Activity? {
    if (this == null) {
        return null
    }
    // A view's context may wrap its activity in ContextWrapper layers, so the loop unwraps
    // baseContext until it finds an Activity or reaches a non-wrapper context, which yields null.
    var context = this@getActivity.context
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

fun ByteArray?.getItem(index:Int, default: Int = -1): Int{
    return if (this == null) {
        default
    }else {
        // Out-of-range indices give the default; byte values are signed, so results lie in
        // -128..127.
        if (index >=0 && index< this.size) {
            this[index].toInt()
        }else default
    }
}

@JvmOverloads
fun sendCommand(command: CommandType, data: ByteArray? = null) {
    BleManager.sendCmd(command.value, data)
}

@JvmOverloads
fun sendCommandWithStatue(command: CommandType, data: ByteArray? = null, failOrTimeoutCallback:((Int) -> Unit)? = null) {
    sendCommandWithStatue(command.value, data, failOrTimeoutCallback)
}
/**
 * failOrTimeoutCallback: 0 表示超时, -1 表示未连接
 */
@JvmOverloads
fun sendCommandWithStatue(command: String, data: ByteArray? = null, failOrTimeoutCallback:((Int) -> Unit)? = null) {
    // Reports -1 at once when not connected; otherwise a 5000 ms check named SendCommandTask is
    // scheduled before sending, and removeSendCommandCheckTime passes the same name and delay to
    // ThreadPoolUtils.removeTimeoutTask.
    if (BleManager.isConnected()) {
        ThreadPoolUtils.checkTimeout("SendCommandTask", {
            failOrTimeoutCallback?.invoke(0)
        }, 5000L)
        BleManager.sendCmd(command, data)
    }else {
        failOrTimeoutCallback?.invoke(-1)
    }
}

fun removeSendCommandCheckTime() {
    ThreadPoolUtils.removeTimeoutTask("SendCommandTask", 5000L)
}

fun getString(resId:Int):String{
    return try{
        MyApplication.getInstance().getString(resId)
    }catch (e:Exception) {
        ""
    }
}
@JvmOverloads
fun String?.getCurFirmwareVersion(defaultValue: Int = 0): Int {
    if (this == null) {
        return defaultValue
    }
    return try {
        // Drops the first character and parses the rest, so "V0123" gives 123; a null, too short
        // or non-numeric string returns defaultValue.
        this@getCurFirmwareVersion.substring(1).toInt()
    }catch (e:Exception) {
        defaultValue
    }
}

fun Float.keepOne(model: Int = BigDecimal.ROUND_DOWN):String {
    // The float goes through its string form before scaling, so 3.79f with the default ROUND_DOWN
    // gives "3.7" and -3.79f gives "-3.7".
    return BigDecimal("${this@keepOne}").setScale(1, model).toString()
}

@JvmOverloads
fun Int.addPrefix(prefix: String = "V"): String {
    // Pads to four digits after the prefix: 7 becomes "V0007", 123 becomes "V0123", and 12345
    // stays "V12345".
    return if(this@addPrefix < 10) {
        "${prefix}000${this@addPrefix}"
    }else if (this@addPrefix < 100) {
        "${prefix}00${this@addPrefix}"
    }else if (this@addPrefix<1000) {
        "${prefix}0${this@addPrefix}"
    }else {
        "${prefix}${this@addPrefix}"
    }
}

/**
 * 查找指定方法，包含父类查找
 */
fun Class<*>?.getObjMethod(methodName: String, vararg paramTypes: Class<*>): Method? {
    if (this == null) {
        return null
    }
    var method:Method? = null
    try {
        // getDeclaredMethod sees only members declared on this class, so a miss or any exception
        // falls through to the superclass; the search ends with null once superclass is null.
        method = this@getObjMethod.getDeclaredMethod(methodName, *paramTypes)
        if (method.isAccessible.not()) {
            method.isAccessible = true
        }
    }catch (e: Exception){
    }
    return if (method !=null){
        method
    }else {
        this.superclass.getObjMethod(methodName, *paramTypes)
    }
}

/**
 * 在父类的泛型参数中查找直接实现了 targetClass 的类型，未找到时继续向上查找父类
 */
fun findTargetClass(findClass: Class<*>?, targetClass: Class<*>): Class<*>? {
    // Example: for class A : Base<B>() where B directly implements targetClass, B is returned;
    // type arguments that are not plain classes are skipped, and the search climbs only while each
    // superclass is itself parameterized.
    val superClazz = findClass?.genericSuperclass
    if (superClazz is ParameterizedType) {
        val actualTypeArguments = superClazz.actualTypeArguments
        if (actualTypeArguments != null) {
            actualTypeArguments.forEach {
                val clazz = it as? Class<*>
                if (clazz != null) {
                    for (actualTypeArgument in clazz.genericInterfaces) {
                        if (actualTypeArgument == targetClass) {
                            return clazz
                        }
                    }
                }
            }
            return findTargetClass(findClass?.superclass, targetClass)
        }
    }
    return null
}

/**
 * 获取应用版本名
 */
fun getAppVersionName(context: Context): String {
    var versionName = ""
    try {
        val pm: PackageManager = context.applicationContext.packageManager
        val packageInfo: PackageInfo = pm.getPackageInfo(context.packageName, 0)
        versionName = packageInfo.versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        Log.e("", e.message!!)
    }
    return versionName
}

/**
 * 获取手机屏幕高度
 */
fun getPhoneHeight() = Resources.getSystem().displayMetrics.heightPixels
