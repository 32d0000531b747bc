/*
 * Runs a start-up screen that first asks BleAdapterUtils for a connected Bluetooth device whose
 * UUID list holds one fixed UUID, recording a match through ConnectedDeviceUtils. It then gates
 * entry on a privacy consent flag kept in AppData. With consent already stored, it requests
 * permissions and opens MainActivity after two seconds. Otherwise a dialog asks first, and
 * acceptance stores the flag, requests permissions and waits five seconds. The delayed launch goes
 * through one main-thread Handler, whose pending message is cleared in onDestroy.
 */
package io.ixnoren.ibd;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.view.KeyEvent;

import iot.everlong.bluetooth.BlueDevice;
import iot.everlong.tws.activity.BaseActivity;
import iot.everlong.tws.activity.WebActivity;
import iot.everlong.tws.main.MainActivity;
import iot.everlong.tws.tool.AppData;
import iot.everlong.tws.tool.BleAdapterUtils;
import iot.everlong.tws.tool.ConnectedDeviceUtils;
import iot.everlong.tws.tool.RonyLog;
import iot.everlong.tws.tool.StatusBarUtil;
import iot.everlong.tws.view.AlertDialogPrivacy;

import java.util.UUID;

import kotlin.jvm.functions.Function1;

public class LoadingAcitvity extends BaseActivity {

    /**
     * Result of the connected-device search in onCreate; a null value is only logged and does not
     * stop the start-up flow.
     */
    private BlueDevice blueDevice;
    private Handler handler;
    /**
     * Key under which the consent flag is stored; any non-empty value counts as consent, since
     * onCreate only tests it with TextUtils.isEmpty.
     */
    private final String PrivacyPolicyKey = "PrivacyPolicy";
    private AppData appData;

    public  LoadingAcitvity()
    {
        // Bound to the main looper so the delayed launch runs on the UI thread. Message 1 is the
        // only one it acts on: it starts MainActivity with showBalance set to true and finishes
        // this screen, so back does not return here.
        handler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1)
                {
                    Intent intent = new Intent(LoadingAcitvity.this, MainActivity.class).putExtra("showBalance", true);
                    startActivity(intent);
                    finish();
                }
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showPrivacyPrompt()
    {
        AlertDialogPrivacy dialog = new AlertDialogPrivacy(this);
        dialog.setOnDialogClickListener(new AlertDialogPrivacy.OnDialogButtonClickListener() {
            @Override
            public void onDialogButtonClick(boolean isConfirm) {
                if (isConfirm)
                {
                    appData.putObject(PrivacyPolicyKey, "true");
                    dialog.dismiss();
                    // Request code 99 is the same one onCreate uses on the path where consent was
                    // already given.
                    requestPermissions(99);
                    handler.sendEmptyMessageDelayed(1, 5000);
                }else {
                    // Declining stores nothing, so the prompt appears again on the next launch.
                    finish();
                }
            }

            @Override
            public void onDialogPrivacyClick() {
                Intent intent = new Intent(LoadingAcitvity.this, WebActivity.class);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the first key-up of a back press is handled and consumed; repeats and other keys
        // return false and are left unhandled here.
        if( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A back press during the delay must not open the main screen afterwards.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this);
        setContentView(R.layout.activity_loading);

        appData = new AppData(this);
        // 获取已经连接的设备
        blueDevice = BleAdapterUtils.getBluetoothDeviceBattery(new Function1<BluetoothDevice, Boolean>() {
            // The earbuds' service UUID; a device matches only when it lists this one.
            private static final String DEFAULT_DEVICE_UUID = "48534300-0000-0000-0000-0058494F4E47";
            private final UUID DEFAULT_UUID = UUID.fromString(DEFAULT_DEVICE_UUID);
            // Returns true at the first matching UUID, having recorded that device just before;
            // later UUIDs are not examined.
            @Override
            public Boolean invoke(BluetoothDevice bluetoothDevice) {
                boolean isContain = false;
                // The system may hold no UUIDs for a device yet; such a device does not match.
                ParcelUuid[] uuids = bluetoothDevice.getUuids();
                if (uuids == null) return false;
                for (ParcelUuid uuid : uuids) {
                    // UUID等于默认值
                    if (uuid.getUuid().equals(DEFAULT_UUID)) {
                        ConnectedDeviceUtils.setDevice(bluetoothDevice);
                        isContain = true;
                        break;
                    }
                }
                return isContain;
            }
        });
        if (blueDevice == null) {
            RonyLog.print("getBluetoothDeviceBattery is null");
        }

        String consent = appData.getObject(PrivacyPolicyKey, String.class);
        if (TextUtils.isEmpty(consent))
        {
            showPrivacyPrompt();
        }else {
            requestPermissions(99);
            // Users who already consented skip the dialog and wait two seconds instead of five.
            handler.sendEmptyMessageDelayed(1, 2000);
        }
    }
}
