/*
 * Runs a delayed call-record sync for the dialer activity. After two seconds it gets or creates
 * the CallRecordSyncManager kept on the activity's IMS model and asks it to sync with permission.
 * Kind 0 runs in the caller's coroutine context, while any other kind moves the work to
 * Dispatchers.IO.
 */
package app.dialer.provider

import app.Logger2
import app.calllog.sync.ActionRunner
import app.calllog.sync.CallRecordSyncManager
import com.samsung.android.dialer.DialtactsActivity
import decorator.Decorator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class CallRecordSyncTask(
    private val kind: Int,
    private val activity: DialtactsActivity,
) {
    suspend fun run() {
        when (kind) {
            0 -> syncCallRecords()
            else -> {
                withContext(Dispatchers.IO) { syncCallRecords() }
            }
        }
    }

    private suspend fun syncCallRecords() {
        // delay suspends rather than blocks, so cancelling the calling coroutine during these 2000
        // ms skips the sync.
        delay(2000)
        val imsModel = activity.imsModel
        // The sync manager is created lazily and kept on the model set.
        val manager =
            imsModel.callRecordSyncManager ?: run {
                Logger2.info("PhoneCommonModelSet", "create " + "CallRecordSyncManager")
                (Decorator.decorate { CallRecordSyncManager() } as CallRecordSyncManager)
                    .also { imsModel.callRecordSyncManager = it }
            }
        manager.syncWithPermission(
            ActionRunner(manager, 0),
        )
    }
}
