package base

import android.content.ComponentName
import android.content.Intent
import app.calls.PhoneUtils
import app.common.FloatingFeatureUtil
import app.dialer.types.ListActionData

/**
 * Intents the call log list starts for its item actions (calllog.action.CallLogController).
 * These are the intents app.calls.PhoneUtils builds for app.action.ListActionData, read here from
 * the app.dialer.types.ListActionData the list hands out; fields that type does not carry are sent
 * as null.
 */
object CallLogIntents {

    /** Action 60: the call history screen of the item. */
    @JvmStatic
    fun createActionIntent(listItem: ListActionData): Intent {
        val data = listItem.actionData
        return PhoneUtils.buildCallHistoryIntent(listItem.cachedLookupUri, data.phoneNumber, data.tag,
            data.e164Number, null, data.cnapName, data.chatBotId, listItem.presentation, data.type,
            data.secRallaTor, null, null, listItem.logType, listItem.date, listItem.isActionMode,
            false, null, data.displayName, false, null)
    }

    /** Action 74: the call assistant's viewer of the call ("screencall" type when screened). */
    @JvmStatic
    fun createContactIntent(listItem: ListActionData): Intent {
        val intent = Intent()
        intent.component = ComponentName("com.samsung.android.callassistant",
            "com.samsung.android.callassistant.callassistviewer.CallAssistViewerActivity")
        intent.putExtra("callAssistType", if ("screencall" == listItem.screenCall) 1 else 0)
        val data = listItem.actionData
        intent.putExtra("number", data.phoneNumber)
        intent.putExtra("rawNumber", listItem.phoneNumber)
        intent.putExtra("connectTime", listItem.date)
        intent.putExtra("name", data.displayName)
        intent.putExtra("contactId", data.contactId)
        intent.putExtra("lookupUri", listItem.cachedLookupUri)
        intent.putExtra("tag", data.tag)
        return intent
    }

    /** Action 75: the RTT chat history of the call, in the in-call UI package. */
    @JvmStatic
    fun createShareIntent(listItem: ListActionData): Intent {
        val intent = Intent()
        intent.component = ComponentName(FloatingFeatureUtil.getInCallUiPackageName(),
            "com.android.incallui.RTTChatHistoryActivity")
        intent.putExtra("connectTime", listItem.date)
        intent.putExtra("number", listItem.phoneNumber)
        intent.putExtra("lookupUri", listItem.cachedLookupUri)
        intent.putExtra("tag", listItem.actionData.tag)
        return intent
    }

    /** Action 77: the call note of the item in Samsung Notes. */
    @JvmStatic
    fun createLabelIntent(listItem: ListActionData): Intent =
        PhoneUtils.buildAppToNoteIntent(listItem.callNoteId ?: listItem.actionData.callNoteId)

    /** Action 78: the recording viewer, opened from the call log history. */
    @JvmStatic
    fun createEditIntent(listItem: ListActionData): Intent {
        val intent = Intent("com.samsung.android.callassistant.recordtranscript.viewer.RecordViewerActivity")
        intent.component = ComponentName("com.samsung.android.callassistant",
            "com.samsung.android.callassistant.recordtranscript.viewer.RecordViewerActivity")
        val records = listItem.secRecord
        if (records != null) {
            intent.putExtra("recordingPath", listItem.recordPath ?: records.toString())
            intent.putExtra("launchedFromCallLogsHistory", false)
        }
        val data = listItem.actionData
        intent.putExtra("connectTime", listItem.date)
        intent.putExtra("number", listItem.phoneNumber)
        intent.putExtra("name", data.displayName)
        intent.putExtra("contactId", data.contactId)
        intent.putExtra("lookupUri", listItem.cachedLookupUri)
        intent.putExtra("tag", data.tag)
        intent.putExtra("textCallType", 3)
        intent.putExtra("callSummaryTitleExist", listItem.isCallSummaryTitleExist)
        return intent
    }
}
