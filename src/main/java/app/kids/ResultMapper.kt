package app.kids

import android.content.Intent
import android.database.Cursor
import android.graphics.Rect
import android.graphics.RectF
import app.Logger2
import kotlin.Function1 as ValueCallback
import codec.FallbackCodec
import com.google.protobuf.b2_2
import com.samsung.android.dialer.widget.work.ZalteLorUpdateJobService
import com.samsung.android.dialtacts.model.data.BirthdayEvent
import provider.uris.ServiceCategory
import core.Pair2
import kotlin.Unit
import logging.LogHelper
import app.rallator.PreferenceData
import app.zaltelor.ZalteLorUpdateRequest
import reflection.ClassDescriptor
import app.blur2.FloatingSlotTransitions
import toggle.ToggleState
import typecheck.TypeChecks
import logging.LogUtils
import wrapping.CodecWrapper
import java.util.Optional

/**
 * The selector picks the branch in invoke, and most branches log and return UnitValue.
 */
class ResultMapper(
    private val selector: Int,
) : ValueCallback<Any?, Any?> {

    // The second argument is not used.
    constructor(selector: Int, owner: Any?) : this(selector)

    override fun invoke(value: Any?): Any? {
        val unit = Unit
        // Each branch casts value to the type it expects. A wrong type throws ClassCastException,
        // and a non-nullable cast also throws on null.
        when (selector) {
            0 -> {
                val restrictionsHashes = value as Map<*, *>?
                Logger2.debug(
                    "ParentalControlDataSource", "areAllowedToCommunicate" +
                            " successfully! map:$restrictionsHashes"
                )
                return unit
            }

            1 -> {
                val error = value as Throwable
                LogHelper.logWarning("getSwipeActionData : ", error.message, "ProfileModel")
                return unit
            }

            // The b2_2.O result is used first. FallbackCodec is used only when TypeChecks allows
            // it, and otherwise the result is null.
            2 -> {
                val descriptor = value as ClassDescriptor
                return b2_2.O(descriptor)
                    ?: if (TypeChecks.supportsFallback(descriptor)) FallbackCodec(descriptor) else null
            }

            3 -> {
                val descriptor = value as ClassDescriptor
                val codec = b2_2.O(descriptor)
                    ?: if (TypeChecks.supportsFallback(descriptor)) FallbackCodec(descriptor) else null
                // Same lookup as selector 2, but the codec is wrapped. A null result is returned
                // as is, without wrapping.
                return if (codec != null) CodecWrapper.wrap(codec) else null
            }

            4 -> {
                value as RectF
                return unit
            }

            5 -> {
                val throwable = value as Throwable?
                Logger2.info("CallLogViewItemHelper", "getExistingCallRecordingFilePath error $throwable")
                return unit
            }

            6 -> {
                val error = value as Throwable
                LogHelper.logError("onError: ", error.message, "CallLogViewItemHelper")
                return unit
            }

            7 -> {
                value as Boolean
                return unit
            }

            8 -> {
                // Reads columns 0 and 1 of the current row as longs, so the cursor must already be
                // positioned on a row.
                val cursor = value as Cursor
                return Pair2(
                    cursor.getLong(0),
                    cursor.getLong(1)
                )
            }

            9 -> {
                val thr = value as Throwable
                LogHelper.logError("getReadUriPermissions error : ", thr.message, "FenmeVanInfoViewController")
                return unit
            }

            10 -> {
                val thr = value as Throwable
                LogUtils.logError(
                    "exception occurred while update, thr: ",
                    thr.message,
                    "RecentCallsWidgetSettingsActivity"
                )
                return unit
            }

            11 -> {
                val err = value as Throwable
                LogUtils.logInfo(
                    "retryRestoreDialerSettings err : ",
                    err.message,
                    "BackupDialerSetting"
                )
                return unit
            }

            12 -> {
                val thr = value as Throwable
                LogHelper.logError("thr : ", thr.message, "DialPadBottomToggleDsds")
                return unit
            }

            13 -> {
                val error = value as Throwable
                LogHelper.logError("thr : ", error.message, "DialPadBottomToggleHelper")
                return unit
            }

            14 -> {
                val th = value as Throwable
                LogHelper.logError("thr : ", th.message, "DialPadBottomToggleHelper")
                return unit
            }

            15 -> {
                val optional = value as Optional<*>
                val toggleState = if (optional.isPresent) optional.get()
                        as ToggleState else null
                // An empty Optional gives true, so a missing toggle state counts as enabled.
                val isEnabled = toggleState?.isEnabled ?: true
                return isEnabled
            }

            16 -> {
                value as PreferenceData
                return true
            }

            17 -> {
                val status = value as ServiceCategory?
                Logger2.info("ContinuityDataSource", "CmC status changed : $status")
                return unit
            }

            18 -> {
                value as PreferenceData?
                Logger2.info("ContinuityDataSource", "Message preference changed")
                return unit
            }

            19 -> {
                value as Void?
                Logger2.debug("GoogleDeviceContactsSyncDataSource", "started Device Contacts Sync Activity")
                return unit
            }

            20 -> {
                val throwable = value as Throwable?
                Logger2.error("GoogleDeviceContactsSyncDataSource", "Error in listenSyncSettingsChanges : $throwable")
                return unit
            }

            21 -> {
                val event = value as BirthdayEvent
                return event.contactId
            }

            22 -> {
                val error = value as Throwable
                LogHelper.logError("new badge error: ", error.message, "NavigationRailPresenter")
                return unit
            }

            23 -> {
                val updated = value as Boolean?
                Logger2.verbose("ZalteLorUpdateRequest", "onChange - start ZalteLorUpdateJobService")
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
                value as Throwable?
                Logger2.info("ZalteLorUpdateRequest", "try register JOB again")
                // Error path that schedules the same contact and call log jobs as selector 23.
                ZalteLorUpdateRequest.scheduleContactAndCallLogJobs()
                return unit
            }

            26 -> {
                val str = value as String
                // For example, "ab" hashes to 97*31+98 = 3105 and is returned as "3105". Other
                // inputs can produce negative results.
                return str.hashCode().toString()
            }

            27 -> {
                value as Rect
                return unit
            }

            28 -> {
                val (key, state) = value as MutableMap.MutableEntry<String, FloatingSlotTransitions>
                // Gives "key(everRevealed=... alpha=...)", with nothing between the key and the
                // parenthesis.
                val s = "(everRevealed=${state.isSlotAttached} alpha=${state.projectionLayout.alpha})"
                return "$key$s"
            }

            else -> {
                // Handles every selector above 28 and gives "methodName:lineNumber", for example
                // "invoke:512". The line number is negative when it is unknown or the method is
                // native.
                val element = value as StackTraceElement
                return element.methodName + ":" + element.lineNumber
            }
        }
    }
}
