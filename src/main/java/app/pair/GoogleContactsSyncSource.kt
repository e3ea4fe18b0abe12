package app.pair

import android.content.Context
import app.text.DebugLog
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class GoogleContactsSyncSource(@JvmField val context: Context) : PairRecord {
    /**
     * Stand-in for the Google Play services people-client read of the device-contacts sync setting
     * (play-services-people is served by no registry here; the original lines are in
     * GoogleContactsSyncSourceGmsCalls.kt): reads nothing remote, logs, and returns 0, the value the
     * read gives when the task fails or times out.
     */
    fun fetchSyncSetting(): Int {
        val result = 0
        DebugLog.logValue("syncSetting ", result, "GoogleDeviceContactsSyncDataSource")
        return result
    }

    /**
     * Stand-in for the GMS people-client registration of a device-contacts sync setting listener
     * (play-services-people is not served here): registers nothing remote and only logs, so the
     * pair's channel receives no change events.
     */
    fun registerSyncSettingListener(pair: PairHolder) {
        DebugLog.logValue("registerSyncSettingListener ", "nothing registered (stand-in)", "GoogleDeviceContactsSyncDataSource")
    }

    /** Stand-in counterpart of [registerSyncSettingListener]: nothing was registered, so it only logs. */
    fun unregisterSyncSettingListener(pair: PairHolder) {
        DebugLog.logValue("unregisterSyncSettingListener ", "nothing to remove (stand-in)", "GoogleDeviceContactsSyncDataSource")
    }

    companion object {
        /**
         * Shared by all instances; task listeners run on these two threads.
         */
        @JvmField
        val EXECUTOR: ExecutorService = Executors.newFixedThreadPool(2)
    }
}
