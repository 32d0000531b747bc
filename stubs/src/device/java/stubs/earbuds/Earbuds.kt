// Stand-in for the earbuds (a device): a bonded, connected Bluetooth device on Robolectric that takes the app's GATT connection and answers its command frames from a state of its own.
package stubs.earbuds

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import android.util.Log
import iot.everlong.tws.ble.BleManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** The earbuds' state; payload layouts are the ones the app's model classes read and write. */
class EarbudsState {
    var deviceName = "TWS Buds"
    var version = "V0012"
    var chipType = "BT-A1"
    var deliveryTime = ""
    var brand = "Acme"
    var customName = ""
    var popup = 1
    var mainSerial = "SN0000000001"
    var leftSerial = "SN0000000002"
    var rightSerial = "SN0000000003"
    var name = "Buds One"
    var channel = "Retail"
    var afterSale = "Service 800"
    var password = "123456"
    var leftBattery = 80
    var rightBattery = 75
    var caseBattery = 60
    var noiseMode = 1
    var spatialAudio = 0
    var earDetection = 1
    var gameLowLatency = 0
    var support = 0x07
    var musicEq: ByteArray = defaultMusicEq()
    var callEq: ByteArray = defaultCallEq()
    var noise: ByteArray = le(48).putShort(400).putInt(512).putInt(512).putInt(256).putInt(256)
        .putShort(100).putShort(1000).putShort(300).putInt(-20).putInt(6).putInt(512)
        .putInt(-20).putInt(6).putInt(512).array()

    companion object {
        private fun le(size: Int) = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN)

        private fun ByteBuffer.band(type: Int, freq: Float, q: Float) =
            put(type.toByte()).putFloat(freq).putFloat(q).putFloat(0f)

        fun defaultMusicEq(): ByteArray = le(9 + 5 * 13).put(5).putFloat(0f).putFloat(0f)
            .band(1, 100f, 0.7f).band(1, 500f, 1f).band(1, 1000f, 1f).band(1, 4000f, 1f)
            .band(1, 8000f, 0.7f).array()

        fun defaultCallEq(): ByteArray = le(5 + 4 * 13).put(4).putFloat(0f)
            .band(8, 300f, 1f).band(2, 1000f, 1f).band(8, 2000f, 1f).band(2, 3000f, 1f).array()
    }
}

object Earbuds {
    const val ADDRESS = "00:11:22:33:44:55"
    /** The service UUID that LoadingAcitvity and BleAdapterUtils look for. */
    const val DEVICE_UUID = "48534300-0000-0000-0000-0058494F4E47"
    /**
     * Set once as the Bluetooth device's battery level and not updated: changing leftBattery,
     * rightBattery or caseBattery in the state alters only the 05 reply, whereas a real headset's
     * reported level follows its charge.
     */
    const val BATTERY_LEVEL = 80

    var state = EarbudsState()
        private set
    var silent = false
    val received: MutableList<Pair<String, ByteArray>> = mutableListOf()
    private var device: BluetoothDevice? = null

    /** Enables the adapter and bonds and connects the earbuds; resets their state. */
    fun install(): BluetoothDevice {
        state = EarbudsState()
        silent = false
        received.clear()
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val shadowAdapter = Shadow.extract<ShadowEarbudsAdapter>(adapter)
        shadowAdapter.setEnabled(true)
        shadowAdapter.earbudsInstalled = true
        val d = adapter.getRemoteDevice(ADDRESS)
        shadowOf(d).apply {
            setName(state.deviceName)
            setAlias(state.deviceName)
            setUuids(arrayOf(ParcelUuid.fromString(DEVICE_UUID)))
            setBondState(BluetoothDevice.BOND_BONDED)
            setConnected(true)
            setBatteryLevel(BATTERY_LEVEL)
            setGattConnectionInterceptor { gatt -> Link(gatt) }
        }
        shadowAdapter.setBondedDevices(mutableSetOf(d))
        device = d
        return d
    }

    /** The reply payload to [cmd]; writes change the state. */
    internal fun answer(cmd: String, p: ByteArray): ByteArray {
        val s = state
        val text = String(p, Charsets.UTF_8)
        val byte = p.firstOrNull()?.let { it.toInt() and 0xFF }
        val ok = byteArrayOf(1)
        fun write(set: () -> Unit): ByteArray = ok.also { set() }
        return when (cmd) {
            "01" -> s.version.toByteArray()
            "02" -> s.chipType.toByteArray()
            "03" -> s.deliveryTime.toByteArray()
            "05" -> listOf(s.leftBattery, s.rightBattery, s.caseBattery, s.noiseMode, s.spatialAudio,
                s.earDetection, s.gameLowLatency, s.support).map { it.toByte() }.toByteArray()
            "06" -> s.brand.toByteArray()
            "07" -> "%02x".format(s.popup).toByteArray()
            "08" -> s.mainSerial.toByteArray()
            "09" -> s.leftSerial.toByteArray()
            "10" -> s.rightSerial.toByteArray()
            "0a" -> s.channel.toByteArray()
            "0b" -> s.name.toByteArray()
            "0c" -> s.afterSale.toByteArray()
            "0d" -> s.customName.toByteArray()
            "27" -> s.password.toByteArray()
            "11" -> write {
                s.deviceName = text
                device?.let { shadowOf(it).setName(text); shadowOf(it).setAlias(text) }
            }
            "12" -> write { s.noiseMode = byte ?: s.noiseMode }
            "13" -> write { s.spatialAudio = byte ?: s.spatialAudio }
            "14" -> { s.deliveryTime = text; text.toByteArray() }
            "15" -> write { s.earDetection = byte ?: s.earDetection }
            "16" -> write { s.gameLowLatency = byte ?: s.gameLowLatency }
            "17" -> write { s.popup = byte ?: s.popup }
            "18" -> write { s.mainSerial = text }
            "19" -> write { s.leftSerial = text }
            "20" -> write { s.rightSerial = text }
            "1a" -> write { s.name = text }
            "1b" -> write { s.channel = text }
            "1c" -> write { s.afterSale = text }
            "1d" -> write { s.customName = text }
            "31" -> EarbudsState.defaultMusicEq().also { s.musicEq = it.copyOf() }
            "32" -> s.musicEq
            "33" -> write { s.musicEq = p.copyOf() }
            "34" -> EarbudsState.defaultCallEq().also { s.callEq = it.copyOf() }
            "35" -> s.callEq
            "36" -> write { s.callEq = p.copyOf() }
            "41" -> s.noise
            "42" -> write { p.copyInto(s.noise, 0, 0, minOf(18, p.size)) }
            else -> ByteArray(0) // ee (key handed over) and anything unknown
        }
    }
}

/** One GATT connection from the app: the earbuds' service, the key it learnt, the app's callback. */
@Suppress("DEPRECATION")
private class Link(private val gatt: BluetoothGatt) : BluetoothGattCallback() {
    private val app: BluetoothGattCallback = shadowOf(gatt).gattCallback
    private val notify = BluetoothGattCharacteristic(BleManager.NOTIFY_UUID,
        BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ)
    private val main = Handler(Looper.getMainLooper())
    private var key: ByteArray? = null

    init {
        val service = BluetoothGattService(BleManager.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(BluetoothGattCharacteristic(BleManager.WRITE_UUID,
            BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
            BluetoothGattCharacteristic.PERMISSION_WRITE))
        notify.addDescriptor(BluetoothGattDescriptor(BleManager.CCCD_UUID,
            BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
        service.addCharacteristic(notify)
        shadowOf(gatt).apply {
            addDiscoverableService(service)
            allowCharacteristicNotification(notify)
            setGattCallback(this@Link)
        }
        main.post { gatt.connect() } // the earbuds accept: STATE_CONNECTED
    }

    override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) =
        app.onConnectionStateChange(g, status, newState)

    override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = app.onServicesDiscovered(g, status)

    override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) =
        app.onDescriptorWrite(g, d, status)

    override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) = app.onMtuChanged(g, mtu, status)

    override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
        // On Android, onCharacteristicWrite only reports a finished write back to the app. Here it
        // is also where the earbuds receive the frame, before the app's callback runs.
        if (c.uuid == BleManager.WRITE_UUID) c.value?.let { read(it.copyOf()) }
        app.onCharacteristicWrite(g, c, status)
    }

    private fun read(frame: ByteArray) {
        val len = if (frame.size >= 3) frame[1].toInt() and 0xFF else -1
        if (len < 0 || frame.size != len + 3 || crc8(frame, len + 2) != frame[len + 2]) {
            Log.w("Earbuds", "bad frame ${hex(frame)}")
            return
        }
        val cmd = "%02x".format(frame[0])
        val raw = frame.copyOfRange(2, len + 2)
        val plain = if (cmd == "ee") raw else crypt(raw)
        Earbuds.received.add(cmd to plain)
        Log.d("Earbuds", "<- $cmd ${hex(plain)}")
        if (cmd == "ee") key = raw.takeIf { it.isNotEmpty() }
        if (Earbuds.silent) return
        val reply = Earbuds.answer(cmd, plain)
        main.post { send(frame[0], reply) }
    }

    private fun send(cmd: Byte, payload: ByteArray) {
        val enc = crypt(payload)
        val frame = ByteArray(enc.size + 3)
        frame[0] = cmd
        frame[1] = enc.size.toByte()
        enc.copyInto(frame, 2)
        frame[frame.size - 1] = crc8(frame, frame.size - 1)
        Log.d("Earbuds", "-> ${"%02x".format(cmd)} ${hex(payload)}")
        notify.setValue(frame)
        app.onCharacteristicChanged(gatt, notify)
    }

    private fun crypt(p: ByteArray): ByteArray {
        val k = key ?: return p
        return ByteArray(p.size) { (p[it].toInt() xor k[it % k.size].toInt()).toByte() }
    }

    private fun crc8(b: ByteArray, n: Int): Byte {
        var crc = 0
        for (i in 0 until n) {
            crc = crc xor (b[i].toInt() and 0xFF)
            repeat(8) { crc = (if (crc and 0x80 != 0) (crc shl 1) xor 0x07 else crc shl 1) and 0xFF }
        }
        return crc.toByte()
    }

    private fun hex(b: ByteArray) = b.joinToString("") { "%02x".format(it) }
}
