package app.calllog7

import android.content.Intent
import app.Logger2
import app.SaLogger
import app.action.ListActionData
import app.calllog4.CallLogViewItem
import app.sim2.SimModel
import app.telephony.TelephonyListener
import calllog4.CallLogBatchTask
import app.dispatch.Schedulers
import app.factory3.CommonUtils
import action.helper.IntentLauncher
import actions.ListActionHelperCommon
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.CallAppChoice as CallIconStyle
import dialer.contacts.AndroidUtils
import io.reactivex.rxjava3.core.Completable

/**
 * Handles list actions for one call log screen; intents it launches are handed to the view rather
 * than started here.
 */
class CallLogActionImpl(@JvmField val injectData: CallLogScope) : AndroidUtils(), IntentLauncher {

    @JvmField val listActionHelper: ListActionHelperCommon = CommonUtils.createActionHelper(
            injectData.slotId, injectData.context, injectData.modelSet, this)

    override fun launch(intent: Intent) {
        injectData.view.onIntentReceived(intent)
    }

    /**
     * Type 1 is allowed only for rows whose status is the default phone icon style; every other
     * case is decided by the view.
     */
    fun canPerformAction(type: Int, data: ListActionData): Boolean {
        if (1 == type
                && CallIconStyle.DEFAULT_PHONE != data.status) {
            return false
        }

        val view = injectData.view
        val modelSet = injectData.modelSet
        val action = data.actionData
        var simSlot = action.slotIndex
        // A slot index of -1 means the row names no SIM, so the preferred voice SIM slot is used.
        if (simSlot == -1) {
            simSlot = (modelSet.getSimModel() as SimModel).preferredVoiceSimSlot()
        }
        // The model set's telephony model (TelephonyModel) is both its CallStateObserver and its TelephonyListener.
        val telephonyListener = modelSet.getTelephonyModel() as TelephonyListener
        val imsUiManager = modelSet.getImsUiManager()
        return view.shouldInterceptAction(data, type, simSlot, telephonyListener, imsUiManager)
    }

    /** [row] is the call-log row the action was built from (passed by the caller). */
    fun markVvmAsRead(data: ListActionData, row: CallLogViewItem) {
        // Only rows whose log type or switched type is 1800 are marked as read; all others return
        // untouched.
        if (1800 != data.switchCallLogType && 1800 != data.logType) {
            return
        }

        Logger2.info("CallLogActionImpl", "mark VVM as read")
        val callLogModel = injectData.modelSet.getCallLogModel()
        // A one-id list, so the batch task touches this row only.
        val ids = listOf(row.callLogId)
        val task = CallLogBatchTask(callLogModel, ids, 1)
        Completable.fromAction(task).subscribeOn(Schedulers.io()).subscribe()
    }

    fun logRecordingTranscriptClick(data: ListActionData, row: CallLogViewItem) {
        val msgViewTransc = injectData.context.getString(R.string.view_recording_and_transcript)
        val logging = msgViewTransc == data.callSummaryTitle
        val uuid = data.uuid
        // A non-empty uuid wins over the log type. Codes: f/g with a uuid, c/d for 1800, e for
        // 1850 when callMode is not 1, otherwise a/b. The first letter of each pair is used when
        // the summary title equals the recording-and-transcript string.
        val resultCode = if (uuid != null && uuid.isNotEmpty()) {
            if (logging) "f" else "g"
        } else when (data.switchCallLogType) {
            1800 -> if (logging) "c" else "d"
            1850 -> if (data.actionData.callMode != 1) {
                "e"
            } else if (logging) "a" else "b"
            else -> if (logging) "a" else "b"
        }
        SaLogger.sendDetailLog("101", "1583", resultCode)
    }
}

/**
 * The call mode of a row's call (1850 rows log "e" unless it is 1). No call-log reader in this tree reads or sets a
 * call mode, so it reads as 0, none: such rows log "e".
 */
private val app.action.ActionData.callMode: Int
    get() = 0
