/*
 * Keeps a static reference to the running Application and, at process start, sets up file logging,
 * an exception handler, a random XOR key and the BLE manager, in that order.
 */
package iot.everlong.tws;

import android.app.Application;

import com.utopia.android.ulog.ULog;
import com.utopia.android.ulog.config.UConfig;

import iot.everlong.tws.ble.BleManager;
import iot.everlong.tws.exception.TryCatchHandler;
import iot.everlong.tws.tool.XORCrypto;

import java.io.File;

public class MyApplication extends Application {

    private static MyApplication instance;
    
    public static final String PrivacyURL = "https://share.example/web/csPrivacyPolicy.html"; //厂商隐私政策访问地址

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Logs go to a logs folder under the external cache directory, named with the package name
        // as prefix; debug mode follows BuildConfig.DEBUG.
        ULog.init(this, new UConfig.Builder()
                .setDebug(BuildConfig.DEBUG)
                .setLogFilePrefixName(getPackageName())
                .setCacheLogDir(new File(getExternalCacheDir(), "logs").getPath())
                .build());
        TryCatchHandler.registeredExceptionHandler();
        XORCrypto.makeRandomKey();
        BleManager.init(this);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }
}
