/*
 * Runs one call record sync as an RxJava Action: it builds a CallRecordSyncManager from a
 * decorated ServiceFactory, then calls syncWithPermission with an ActionRunner whose mode depends
 * on jobId.
 */
package app.callrecord

import com.samsung.android.dialer.callrecord.CallRecordSyncJobService
import decorator.Decorator
import app.data.ServiceFactory
import app.calllog.sync.ActionRunner
import app.calllog.sync.CallRecordSyncManager
import io.reactivex.rxjava3.functions.Action
import app.Logger2 as Logger

class CallRecordSyncJob(
    service: CallRecordSyncJobService,
    val jobId: Int
): Action {

    override fun run() {
        val manager = Decorator.decorate(ServiceFactory(23)) as CallRecordSyncManager
        // 111 and 112 are the job ids scheduled by CallRecordSyncJobService
        when (jobId) {
            111 -> {
                // Job 111 gives the runner mode 2, and job 112 gives mode 1.
                manager.syncWithPermission(ActionRunner(manager, 2))
            }
            112 -> {
                manager.syncWithPermission(ActionRunner(manager, 1))
            }
            else -> {
                // Unknown ids start no sync: run only logs and returns normally.
                Logger.error("CallRecordSyncJobService", "unknown job id ${jobId}")
            }
        }
    }
}
