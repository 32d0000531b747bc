package iot.everlong.tws.ble

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.os.Build
import com.utopia.android.ulog.ULog
import iot.everlong.tws.R
import iot.everlong.tws.tool.BleAdapterUtils
import iot.everlong.tws.tool.CRC8
import iot.everlong.tws.tool.ConnectedDeviceUtils
import iot.everlong.tws.tool.DisposableMessageReceiver
import iot.everlong.tws.tool.DisposableReceiverWrapper
import iot.everlong.tws.tool.MessageReceiverUtils
import iot.everlong.tws.tool.ThreadPoolUtils
import iot.everlong.tws.tool.XORCrypto
import iot.everlong.tws.tool.getString
import java.util.ArrayDeque
import java.util.UUID

/**
 * GATT link to the earbuds. Frame: [cmd][len][payload][crc8]; payloads are XOR-ed once sendXor
 * has handed the key over. Every notified frame goes to MessageReceiverUtils.
 */
object BleManager {
    private const val TAG = "BleManager"
    val SERVICE_UUID: UUID = UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb")
    val WRITE_UUID: UUID = UUID.fromString("0000ae01-0000-1000-8000-00805f9b34fb")
    val NOTIFY_UUID: UUID = UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb")
    val CCCD_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    private const val MTU = 247
    private const val XOR_CMD = "ee"

    private lateinit var application: Application
    private var listener: ConnectStateListener? = null
    private var gatt: BluetoothGatt? = null
    private var writeChar: BluetoothGattCharacteristic? = null
    private var connected = false
    private val queue = ArrayDeque<ByteArray>()
    private var writing = false

    @JvmStatic
    fun init(application: Application) {
        this.application = application
        listener = null
        close()
    }

    fun bleConnect(listener: ConnectStateListener) {
        this.listener = listener
        if (isConnected()) {
            gatt?.device?.let { report { onSuccess(it) } }
            return
        }
        if (gatt != null) return // connecting: the listener hears the outcome
        val device = ConnectedDeviceUtils.device ?: BleAdapterUtils.getBleDeviceBattery()
        if (device == null) {
            report { onFail(getString(R.string.ble_no_connected_earbuds), null) }
            return
        }
        XORCrypto.handedOver = false
        try {
            gatt = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                device.connectGatt(application, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
            } else device.connectGatt(application, false, gattCallback)
        } catch (e: SecurityException) {
            report { onFail(getString(R.string.ble_connect_fail), e) }
        }
    }

    fun isConnected(): Boolean = connected && gatt != null

    /** Hands the XOR key to the earbuds; later payloads are encrypted. */
    fun sendXor() {
        XORCrypto.handedOver = false // the key itself goes in plain
        val frame = frame(XOR_CMD, XORCrypto.key)
        XORCrypto.handedOver = true
        ThreadPoolUtils.toMain { write(frame) }
    }

    fun sendCmd(cmd: String, data: ByteArray? = null, delay: Long = 0) {
        if (delay > 0) {
            ThreadPoolUtils.postDelay({ write(frame(cmd, data)) }, delay)
        } else ThreadPoolUtils.toMain { write(frame(cmd, data)) }
    }

    fun sendCmdWithReceiver(cmd: String, receiver: DisposableMessageReceiver, delay: Long = 0) =
        sendCmdWithReceiver(cmd, null, receiver, delay)

    /** The receiver gets the reply to cmd once, then is dropped. */
    fun sendCmdWithReceiver(cmd: String, data: ByteArray?, receiver: DisposableMessageReceiver, delay: Long = 0) {
        val wrapper = DisposableReceiverWrapper(receiver)
        wrapper.addCmd(cmd)
        MessageReceiverUtils.registerReceiver(wrapper)
        sendCmd(cmd, data, delay)
    }

    private fun frame(cmd: String, data: ByteArray?): ByteArray {
        val payload = XORCrypto.crypt(data ?: ByteArray(0))
        val out = ByteArray(payload.size + 3)
        out[0] = CRC8.hexToByte(cmd)
        out[1] = payload.size.toByte()
        payload.copyInto(out, 2)
        out[out.size - 1] = CRC8.crc8(out, out.size - 1)
        return out
    }

    private fun write(frame: ByteArray) {
        if (!isConnected()) {
            ULog.d(TAG, "not connected, dropped ${frame[0]}")
            return
        }
        queue.add(frame)
        if (!writing) writeNext()
    }

    /** GATT takes one write at a time: the next one goes when the last is acknowledged. */
    @Suppress("DEPRECATION")
    private fun writeNext() {
        val g = gatt
        val c = writeChar
        val frame = queue.poll()
        if (frame == null || g == null || c == null) {
            writing = false
            return
        }
        writing = true
        val ok = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            g.writeCharacteristic(c, frame, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT) == BluetoothGatt.GATT_SUCCESS
        } else {
            c.setValue(frame) && g.writeCharacteristic(c)
        }
        if (!ok) {
            ULog.d(TAG, "write failed ${frame[0]}")
            writeNext()
        }
    }

    private fun report(action: ConnectStateListener.() -> Unit) = ThreadPoolUtils.toMain {
        val l = listener ?: return@toMain
        if (l.isExecutedRemove()) listener = null
        l.action()
    }

    private fun onReady(g: BluetoothGatt) {
        connected = true
        report { onSuccess(g.device) }
    }

    private fun onLost(msg: String) {
        close()
        report { onFail(msg, null) }
    }

    private fun close() {
        gatt?.close()
        gatt = null
        writeChar = null
        connected = false
        writing = false
        queue.clear()
        XORCrypto.handedOver = false
    }

    @Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) = ThreadPoolUtils.toMain {
            ULog.d(TAG, "connection state $newState status $status")
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                if (!g.discoverServices()) onLost(getString(R.string.ble_connect_fail))
            } else if (gatt === g) {
                onLost(getString(R.string.ble_connect_fail))
            }
        }

        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = ThreadPoolUtils.toMain {
            val service = g.getService(SERVICE_UUID)
            val notify = service?.getCharacteristic(NOTIFY_UUID)
            writeChar = service?.getCharacteristic(WRITE_UUID)
            if (notify == null || writeChar == null || !g.setCharacteristicNotification(notify, true)) {
                onLost(getString(R.string.ble_connect_fail))
                return@toMain
            }
            val cccd = notify.getDescriptor(CCCD_UUID)
            val value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            val written = when {
                cccd == null -> false
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
                    g.writeDescriptor(cccd, value) == BluetoothGatt.GATT_SUCCESS
                else -> cccd.setValue(value) && g.writeDescriptor(cccd)
            }
            if (!written && !g.requestMtu(MTU)) onReady(g)
        }

        override fun onDescriptorWrite(g: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) =
            ThreadPoolUtils.toMain { if (!g.requestMtu(MTU)) onReady(g) }

        override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) = ThreadPoolUtils.toMain {
            if (!connected) onReady(g)
        }

        override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) =
            ThreadPoolUtils.toMain { writeNext() }

        override fun onCharacteristicChanged(g: BluetoothGatt, c: BluetoothGattCharacteristic) {
            val frame = c.value?.copyOf() ?: return
            ThreadPoolUtils.toMain { MessageReceiverUtils.dispatchMessage(frame) }
        }
    }
}
