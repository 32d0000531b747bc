// Stand-in for the earbuds (a device): the adapter side, answering the hidden getConnectionState() while the earbuds are installed.
package stubs.earbuds

import android.bluetooth.BluetoothAdapter
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBluetoothAdapter

@Implements(BluetoothAdapter::class)
class ShadowEarbudsAdapter : ShadowBluetoothAdapter() {
    /** Set by Earbuds.install(); a new adapter (each test) starts without earbuds. */
    var earbudsInstalled = false

    /** 2 = BluetoothAdapter.STATE_CONNECTED, 0 = disconnected. */
    @Implementation
    protected fun getConnectionState(): Int = if (earbudsInstalled) 2 else 0
}
