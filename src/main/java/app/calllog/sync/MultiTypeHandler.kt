package app.calllog.sync

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import app.Logger2
import app.ims.ocp.OcpBroadcastReceiver

/**
 * Merged holder class (the tree's kind-dispatch form: kind/target/payload). The role written here
 * is the one ImsUiManager uses: the holder of its broadcast receivers, with primary = the
 * ImsUiManager that OcpBroadcastReceiver calls back (onZenreRoStateChanged).
 * kind 0 = IMS receiver holder (MultiTypeHandler(manager)); other kinds are the shapes the other
 * callers build (MultiTypeHandler(kind), MultiTypeHandler(target, payload)).
 */
class MultiTypeHandler(val kind: Int, val target: Any?, val payload: Any?) {

    constructor(primary: Any?) : this(0, primary, null)

    constructor(kind: Int) : this(kind, null, null)

    constructor(target: Any?, payload: Any?) : this(1, target, payload)

    /** The object the receivers report to (ImsUiManager for kind 0). */
    val primary: Any?
        get() = target

    /** The package-changed receiver ImsUiManager registers in registerPackageReceiver(). */
    var receiver: BroadcastReceiver? = null

    /** The open-platform allow-list receiver, set by registerPlatformReceiver(). */
    var platformReceiver: BroadcastReceiver? = null

    /**
     * Registers, once, the open-platform allow-list receiver (OcpBroadcastReceiver type 0), which
     * reports to primary. The package receiver (type 1) is registerPackageReceiver()'s receiver.
     */
    fun registerPlatformReceiver() {
        if (platformReceiver == null) {
            val allowList = OcpBroadcastReceiver(0, this)
            platformReceiver = allowList
            register(Logger2.getAppContext(), allowList, IntentFilter("com.samsung.server.telecom.ACTION_OPEN_PLATFORM_ALLOW_LIST_CHANGED"))
        }
    }

    private fun register(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
        // The export flag form exists only from API 33.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }
}
