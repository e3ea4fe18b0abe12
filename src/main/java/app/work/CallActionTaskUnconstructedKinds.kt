package app.work

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.common.util.HashUtils
import app.welnetix.WelnetixRunner
import app.compat.ForegroundStarter
import androidx.work.OperationImpl
import androidx.work.impl.WorkContinuationImpl
import app.renvilin.WorkSpecInfo

// Kinds 0 and 1 of CallActionTask with their constructors: nothing in this program calls those constructors (the callers
// all use the CallModelUiManager one, kinds 2-5); moved here unchanged; this file stays out of the build.
internal class CallActionTaskUnconstructedKinds(
    val phoneNumber: String?,
    val argument: Any?,
    val extra: Any?,
    val kind: Int,
    val target: Any?
) {
    // Launches the intent in the way named by the launch type (kind 1)
    constructor(phoneNumber: String?, activity: Activity?, intent: Intent?, bundle: Bundle?) :
            this(phoneNumber, intent, bundle, 1, activity)

    // Main constructor (0 kind)
    constructor(
        workSpecInfo: WorkSpecInfo,
        callback: WorkManagerInstance?,
        phoneNumber: String?,
        sortOrder: OperationImpl?
    ) : this(phoneNumber, callback, sortOrder, 0, workSpecInfo)

    fun invoke() {
        when (kind) {
            0 -> {
                // Handle the case where kind is 0

                val singletonListOf = listOf(target as WorkSpecInfo)

                // The work spec is passed as a one-element list.
                val adapter = WorkContinuationImpl(
                    argument as WorkManagerInstance,
                    phoneNumber,
                    2,
                    singletonListOf,
                    null
                )

                WelnetixRunner(adapter, extra as OperationImpl).run()
            }

            // Here phoneNumber selects the delivery mode through the ordinal of its normalized
            // value. Ordinals other than 0 to 4 do nothing.
            1 -> {
                // Handle the case where kind is 1

                when (HashUtils.normalize(phoneNumber).ordinal) {
                    // Only this mode reads extra, as an optional Bundle of start options.
                    0 -> (target as Activity).startActivity(
                        argument as Intent,
                        extra as Bundle?
                    )
                    1 -> (target as Activity).sendBroadcast(argument as Intent?)
                    2 -> (target as Activity).startService(argument as Intent?)
                    3 -> {
                        val target = target as Activity
                        val startIntent = argument as Intent?
                        ForegroundStarter.start(target, startIntent)
                    }
                    // Ordinals 1 and 4 both broadcast the intent.
                    4 -> {
                        val target = target as Activity
                        val startIntent = argument as Intent?
                        target.sendBroadcast(startIntent)
                    }
                }
            }
        }
    }
}
