package app.holder

import android.content.Context
import android.database.ContentObserver
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import app.continuity.Marker
import app.rallator.PreferenceWrapper
import cmc.CmcConnection
import me.DispatchingSupplier
import com.google.gson.Gson
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable

/**
 * The continuity (CMC: calls and messages on a secondary device) data source: the connection to
 * the continuity service's setting provider, this device's and the primary device's state, and the
 * preference stores the CMC features keep. Queries answer "off"/empty while the service is absent
 * (no connection).
 */
class CmcDataSource(val context: Context) : Marker {
    private val manager: Lazy<CmcConnection> = lazy { settingManager.value as CmcConnection }

    /** The RCS settings of the CMC instance ("instance" key, JSON). */
    val preferences: Lazy<PreferenceWrapper> = lazy { PreferenceWrapper("cmc_rcs_settings") }

    /** The app's default preferences (e.g. "cmc_launched"). */
    val lazyPreferences: Lazy<PreferenceWrapper> = lazy { PreferenceWrapper(null as String?) }
    val prefsLazy: Lazy<PreferenceWrapper> get() = lazyPreferences

    val gson: Lazy<Gson> = lazy { Gson() }
    val jsonMapper: Lazy<Gson> get() = gson

    /** Whether the device is on Wi-Fi now (read each time). */
    val wifiConnected: Lazy<Boolean> = object : Lazy<Boolean> {
        override val value: Boolean
            get() {
                val manager = context.getSystemService(ConnectivityManager::class.java) ?: return false
                val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
                return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            }

        override fun isInitialized(): Boolean = true
    }

    /**
     * The CMC state: whether CMC is active (own and primary device activated), now and again on
     * every change of the activation settings. One shared stream; the observer goes with the last
     * subscriber.
     */
    val currentState: Lazy<Flowable<Boolean>> = lazy {
        Flowable.create<Boolean>({ emitter ->
            val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
                override fun onChange(selfChange: Boolean) {
                    emitter.onNext(isCmcEnabled() && isCmcConnected())
                }
            }
            val resolver = context.contentResolver
            resolver.registerContentObserver(Settings.Global.getUriFor("cmc_activation"), false, observer)
            resolver.registerContentObserver(Settings.Global.getUriFor("cmc_call_activation"), false, observer)
            emitter.setCancellable { resolver.unregisterContentObserver(observer) }
            emitter.onNext(isCmcEnabled() && isCmcConnected())
        }, BackpressureStrategy.LATEST).share()
    }

    /** The connection, or null when the continuity service is not on this device. */
    fun connection(): CmcConnection? = manager.value.takeIf { it.context != null }

    fun getConnection(): CmcConnection? = connection()

    fun getCmcConnection(): CmcConnection? = connection()

    fun getCmcSettingController(): CmcConnection? = connection()

    /** CMC is enabled when this device's own CMC is activated. */
    fun isCmcEnabled(): Boolean = connection()?.isOwnActivated() == true

    /** Connected when the primary device's CMC is activated too. */
    fun isCmcConnected(): Boolean = connection()?.let { it.getActivationState(it.getPdDeviceId()) == 1 } == true

    /** The SIM cards the primary device reports. */
    fun getSecondaryDevices(): List<String> = connection()?.getDetectedSimCardsOnPd() ?: emptyList()

    val myDeviceId: String get() = connection()?.getOwnDeviceId() ?: ""

    fun getDeviceId(): String = myDeviceId

    /** The id sent when asking what the primary device allows this device (this device's own id). */
    fun getPrimaryDeviceId(): String = myDeviceId

    /** This device's type: 1 primary, 2 secondary. */
    fun getSecondaryDeviceType(): Int = connection()?.getOwnDeviceType() ?: 0

    /** Auto activation is over once the first-run setup is completed. */
    fun isAutoActivationEnabled(): Boolean = connection()?.isOobeCompleted() == true

    fun isPdCallEnabled(): Boolean = connection()?.isOwnCallActivated() == true

    /** The primary device's icon index for the SIM in slot. */
    fun getIconIndex(slot: Int): Int = connection()?.getSimIconIndexOnPd(slot) ?: -1

    // The same queries under the names the continuity callers use.
    fun getManagerIfEnabled(): CmcConnection? = connection()

    fun getOwnDeviceId(): String = myDeviceId

    fun getOwnDeviceType(): Int = getSecondaryDeviceType()

    fun isOwnCmcActivated(): Boolean = isCmcEnabled()

    fun isOwnCmcCallActivated(): Boolean = isPdCallEnabled()

    fun isPrimaryDeviceActivated(): Boolean = isCmcConnected()

    fun isOobeCompleted(): Boolean = isAutoActivationEnabled()

    fun getDetectedSimCardsOnPd(): List<*> = getSecondaryDevices()

    fun getSimIconIndexOnPd(slot: Int): Int = getIconIndex(slot)

    fun getSimIconIndexOnPd2(slot: Int): Int = getIconIndex(slot)

    /** The CMC state stream (see currentState). */
    val sourceStateHolder: Lazy<Flowable<Boolean>> get() = currentState

    companion object {
        /** The one setting manager of the process, built as the dispatch supplier's kind 11 builds it. */
        @JvmField
        val settingManager: Lazy<Any?> = lazy {
            DispatchingSupplier(11).invoke().also { CmcConnection.setServiceAvailable((it as? CmcConnection)?.context != null) }
        }

        @JvmField
        val settingManagerHolder: Lazy<Any?> = settingManager
    }
}
