/*
 * Marks missed calls from a given number as handled when a routine runs the dialer's
 * markMissedCallHandled action. isSupported and onPerformAction both use hasCallLogPermission,
 * which accepts only that one tag and only when both call log read and write permissions are
 * granted. onPerformAction reads the number parameter and treats an empty number as a successful
 * no-op. Otherwise it runs the repository update on the IO scheduler and reports SUCCESS or
 * FAIL_NOT_AVAILABLE through the callback.
 */
package app.action2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import io.reactivex.rxjava3.core.Single
import app.calllog7.CallLogGroupModel as CallLogsModel
import com.samsung.android.sdk.routines.v3.data.ActionResult
import com.samsung.android.sdk.routines.v3.data.ParameterValues
import com.samsung.android.sdk.routines.v3.data.SupportStatus
import com.samsung.android.sdk.routines.v3.interfaces.ActionResultCallback
import com.samsung.android.sdk.routines.v3.interfaces.ToolActionHandler
import io.reactivex.rxjava3.schedulers.Schedulers
import app.Logger2
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

internal class MissedCallHandler: ToolActionHandler {
    /**
     * The repository singleton is fetched on first use, so calls that end early never touch it.
     */
    private val missedCallRepository by lazy {
        CallLogsModel.getInstance()
    }

    /**
     * Any tag other than MARK_MISSED_CALL_HANDLED gives false, so unknown tags report
     * NOT_SUPPORTED and fail in onPerformAction.
     */
    private fun hasCallLogPermission(context: Context, tag: String): Boolean = when(tag) {
        MARK_MISSED_CALL_HANDLED -> {
            val permissions = arrayOf(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG)
            permissions.all {permission ->
                context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
            }
        }
        else -> false
    }

    override fun isSupported(context: Context, tag: String): SupportStatus {
        return if (hasCallLogPermission(context, tag)) {
            SupportStatus.SUPPORTED
        } else {
            SupportStatus.NOT_SUPPORTED
        }
    }

    override fun onPerformAction(context: Context, tag: String, parameterValues: ParameterValues, timeout: Long, callback: ActionResultCallback) {
        // Permissions are checked again when the action runs, so a missing permission or an
        // unknown tag ends with FAIL_NOT_AVAILABLE before the when is reached.
        if (!hasCallLogPermission(context, tag)) {
            Logger2.error(TAG, "onPerformAction permission denied: $tag")
            callback.actionFinished(ActionResult.Default(ActionResult.ResultCode.FAIL_NOT_AVAILABLE))
            return
        }

        when(tag) {
            MARK_MISSED_CALL_HANDLED -> {
                // A missing parameter becomes an empty string, which then takes the empty-number
                // branch below.
                val phoneNumber = parameterValues.getStringParameter(PHONE_NUMBER)?.value ?: ""
                if (phoneNumber.isEmpty()) {
                    Logger2.warn("MarkMissedCallHandledActionHandler", "markMissedCallHandled empty number")
                    callback.actionFinished(ActionResult.Default(ActionResult.ResultCode.SUCCESS))
                    return
                }
                val repository = missedCallRepository
                // The end time is taken on the caller's thread, before the work is scheduled.
                val currentTimeMillis = System.currentTimeMillis()
                // Marks the missed calls of this number up to now as handled, off the caller's thread
                Single.fromCallable {
                    // The returned value is ignored: any emission reports SUCCESS, and an
                    // exception thrown here reports FAIL_NOT_AVAILABLE through the error consumer.
                    repository.markMissedCallAsRead(3, true, phoneNumber, 0L, currentTimeMillis)
                }.subscribeOn(Schedulers.io()).subscribe(
                    ConsumerSingleObserver(
                        { callback.actionFinished(ActionResult.Default(ActionResult.ResultCode.SUCCESS)) },
                        { callback.actionFinished(ActionResult.Default(ActionResult.ResultCode.FAIL_NOT_AVAILABLE)) }
                    )
                )
            }
            else -> Logger2.error(TAG, "onPerformAction not supported tag: $tag")
        }
    }

    companion object {
        val TAG = "MarkMissedCallHandledActionHandler"
        /**
         * This is the tag the routine framework passes to isSupported and onPerformAction.
         */
        private const val MARK_MISSED_CALL_HANDLED = "dialer.perform.markMissedCallHandled"
        /**
         * This is the key under which the routine supplies the phone number.
         */
        private const val PHONE_NUMBER = "number"
    }
}
