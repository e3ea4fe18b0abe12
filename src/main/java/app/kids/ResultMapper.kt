/*
 * Maps one input value to a result using a selector fixed at construction, so each instance is one
 * handler. Most branches only log a status or error and return Unit. Branch 15 turns an optional
 * ToggleState into an enabled flag, branch 16 always returns true, branches 23 and 25 re-register
 * update jobs, and any other selector formats a StackTraceElement. Each branch casts its input
 * first, so a value of the wrong type throws before any logging or side effect happens.
 */
package app.kids

import android.content.Intent
import android.database.Cursor
import android.graphics.Rect
import android.graphics.RectF
import app.Logger2
import com.google.protobuf.b2_2
import com.samsung.android.dialer.widget.work.ZalteLorUpdateJobService
import com.samsung.android.dialtacts.model.data.BirthdayEvent
import provider.uris.ServiceCategory
import kotlin.Unit
import logging.LogHelper
import app.rallator.PreferenceData
import app.zaltelor.ZalteLorUpdateRequest
import app.blur2.FloatingSlotTransitions
import toggle.ToggleState
import logging.LogUtils
import java.util.Optional

class ResultMapper(
    private val selector: Int,
) : Function1<Any?, Any?> {

    // The second argument is not used.
    constructor(selector: Int, owner: Any?) : this(selector)

    override fun invoke(value: Any?): Any? {
        // Logging branches return Unit so the Function1 contract still yields a value.
        val unit = Unit
        when (selector) {
            // Selectors 0-3, 5-12, 14, 19-21 and 26-28 are built by nothing in the start's reach (2 and 3 only by
            // serialization/Serializers.java, which is out of reach): ResultMapperLegacyKinds.kt.
            4 -> {
                // The cast is the whole check: a non-RectF throws, anything else just returns
                // Unit.
                value as RectF
                return unit
            }

            // Constructed by app.calllog SwitchingCallback kind 22 (back from ResultMapperLegacyKinds).
            11 -> {
                // This cast is non-null, so a null value throws instead of being logged.
                val err = value as Throwable
                LogUtils.logInfo(
                    "retryRestoreDialerSettings err : ",
                    err.message,
                    "BackupDialerSetting"
                )
                return unit
            }

            13 -> {
                val error = value as Throwable
                LogHelper.logError("thr : ", error.message, "DialPadBottomToggleHelper")
                return unit
            }

            15 -> {
                val optional = value as Optional<*>
                // An empty Optional leaves toggleState null.
                val toggleState = if (optional.isPresent) optional.get()
                        as ToggleState else null
                // A missing toggle counts as enabled: an empty Optional gives true, and a present
                // toggle with isEnabled false gives false.
                val isEnabled = toggleState?.isEnabled ?: true
                return isEnabled
            }

            16 -> {
                // If the non-null cast succeeds, the result is true whatever the preference holds.
                value as PreferenceData
                return true
            }

            17 -> {
                // The nullable cast lets a null status through, and it is logged as "null".
                val status = value as ServiceCategory?
                Logger2.info("ContinuityDataSource", "CmC status changed : $status")
                return unit
            }

            18 -> {
                value as PreferenceData?
                Logger2.info("ContinuityDataSource", "Message preference changed")
                return unit
            }

            22 -> {
                val error = value as Throwable
                LogHelper.logError("new badge error: ", error.message, "NavigationRailPresenter")
                return unit
            }

            23 -> {
                val updated = value as Boolean?
                Logger2.verbose("ZalteLorUpdateRequest", "onChange - start ZalteLorUpdateJobService")
                // The job service is started at once from the app context, and the contact and
                // call-log jobs are then scheduled again.
                val intent = Intent(Logger2.context(), ZalteLorUpdateJobService::class.java)
                Logger2.context().startService(intent)
                ZalteLorUpdateRequest.scheduleContactAndCallLogJobs()
                return unit
            }

            24 -> {
                val throwable = value as Throwable
                LogUtils.logError(
                    "error occurred while listening call log change, ",
                    throwable.message,
                    "ZalteLorUpdateRequest"
                )
                return unit
            }

            25 -> {
                // A null error is accepted here, so scheduling is still retried without one.
                value as Throwable?
                Logger2.info("ZalteLorUpdateRequest", "try register JOB again")
                ZalteLorUpdateRequest.scheduleContactAndCallLogJobs()
                return unit
            }

            else -> {
                val element = value as StackTraceElement
                return element.methodName + ":" + element.lineNumber
            }
        }
    }
}
