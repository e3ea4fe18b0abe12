package app.background

import app.Logger2 as AppLog
import app.dialer.data.BackupPreferenceModel
import kotlin.jvm.internal.Ref
import io.reactivex.rxjava3.functions.Action

/**
 * kind picks the action and fixes the type target must have; a mismatched target fails its cast
 * when run.
 */
class DeferredTask(private val kind: Int, private val target: Any):
    Action{
    override fun run(){
        // kind selects which of the merged deferred actions runs
        when (kind) {
            0 -> {
                ((target as CallBackgroundMigrator).preferenceModel.value as BackupPreferenceModel)
                    .putInt(1, "contact_call_background_migration")
                AppLog.d("CallBackgroundMigrator", "migrateToProfileCard finish")
            }
            else -> {
                // target holds the start time captured before the work began
                val time = target as Ref.LongRef
                // Elapsed ms is now minus the start time held in the Ref.
                AppLog.i("CmCMessageRcsSettingBroadcastReceiver", "CmCMessageRcsSettingBroadcastReceiver took " + (System.currentTimeMillis() - time.element) + " ms")
            }
        }
    }
}
