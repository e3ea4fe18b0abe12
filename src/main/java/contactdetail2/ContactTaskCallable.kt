/*
 * Runs one of three jobs as a Callable, chosen by type: kind 1 turns the dialer settings reached
 * through a RecentCallsBackupHelper into a Gson JSON string, kind 2 walks a
 * RelationCardGenerator's entries and fills in relation data, and every other kind answers whether
 * call screening should reject a number. target and argument are cast to whatever the chosen kind
 * needs, so a mismatched pair fails with ClassCastException inside call(). The private extensions
 * below map the names this code reads onto the fields of the entries, generator and settings
 * helpers, and BlockingTask runs the relation queries synchronously.
 */
package contactdetail2

import contactdetail.presenter.ContactDetailPresenter

import android.app.PendingIntent
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.provider.Settings
import kotlin.Pair
import app.calllog.util.AppUtils
import app.card.CallLogEntry as CallLogInfo
import app.screening.CallScreeningModel
import com.samsung.android.dialtacts.model.dialersetting.DialerSettingBackupModel
import app.di.AppGraph
import app.contact.data.PhoneDataItem
import app.dialer.functions.SwitchFunction
import app.Logger2 as DialerLog
import logging.LogUtils
import app.dialer.data.PreferenceModel
import app.contactinfo.RelationCardGenerator
import app.data.RawContactCallable as RelationshipQuery
import app.settings.restore.RecentCallsBackupHelper
import app.braravio.RallaTorDataSource as RallaTorModel
import app.braravio.RallaTorLookup as RallaTorRequest
import com.samsung.android.dialtacts.model.data.RallaTorData
import app.settings.SuspendMarker as SystemSettingsHelper
import java.util.concurrent.Callable
import app.settings.SettingModel
import com.google.gson.Gson
import com.samsung.android.dialtacts.model.data.RecentSearchData
import com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsData

class ContactTaskCallable (val type: Int, val target: Any, val argument: Any) : Callable<Any> {
    override fun call(): Any {
        // Any type other than 1 or 2 falls through to the screening check, so its target must be a
        // CallScreeningModel and its argument a String.
        when(this.type) {
            // Kind 0 is constructed by nothing: ContactTaskCallableLegacyKinds.kt.
            1 -> {
                return call(this.target as RecentCallsBackupHelper, this.argument as ArrayList<*>)
            }
            2 -> {
                return call(this.target as RelationCardGenerator, this.argument as ArrayList<*>)
            }
        }
        return isCallScreeningRejectNumber(this.target as CallScreeningModel, this.argument as String)
    }

    /**
     * Reads the current dialer settings into SettingToBackup and returns them as a JSON string.
     * The fields follow what RestoreSettingTask writes back: b = show_message_logs, c = the inverse
     * of show_blocked_call_pref, g = unified_call_log_enabled (as BackupSettingsTask reads them).
     */
    private fun call(recentCallsBackupHelper: RecentCallsBackupHelper, historyItemsParsed: ArrayList<*>): String {
        DialerLog.info("DialerSettingBackupModel", "backup")
        // The keypad flag defaults to false when the preference key is absent.
        val isKeyPadOpenFirst = (recentCallsBackupHelper.keypadHelper as PreferenceModel).getBoolean("DialtactsActivity.is.open.to.keypad", false)
        val settingsHelper = recentCallsBackupHelper.systemSettings as SettingModel
        val airPlaneModeStatus = settingsHelper.isShowMessageLogs()
        val airPlaneModeStatus2 = recentCallsBackupHelper.keypadHelper.isShowBlockedCalls()
        val keyPadVisibilityFlag = !airPlaneModeStatus2
        val searchSettings = recentCallsBackupHelper.searchSettings
        // Both search toggles default to true when their preference is missing.
        val airPlaneModeStatus3 = searchSettings.getBoolean("recent_search_enabled", true)
        val contactSearchEnabled = searchSettings.getBoolean("frequently_search_enabled", true)
        val searchEnabled = settingsHelper.isUnifiedCallLogEnabled
        // The fourth field is always 0. Widget settings go in only when includeWidgetData is set,
        // otherwise an empty map is stored. The casts to List<RecentSearchData> and Map<Long,
        // RecentCallsWidgetSettingsData> are unchecked at runtime.
        val settingToBackup = DialerSettingBackupModel.SettingToBackup(isKeyPadOpenFirst, airPlaneModeStatus, keyPadVisibilityFlag, 0, airPlaneModeStatus3, contactSearchEnabled, searchEnabled, historyItemsParsed as List<RecentSearchData>, (if (recentCallsBackupHelper.includeWidgetData) recentCallsBackupHelper.recentCallsProvider.value as Map<*, *> else emptyMap<Any, Any>()) as Map<Long, RecentCallsWidgetSettingsData>)
        DialerLog.info("DialerSettingBackupModel", "Backup settingToBackup: $settingToBackup")
        val jSONString = Gson().toJson(settingToBackup)
        LogUtils.logMessage("backup json : ", jSONString, "DialerSettingBackupModel")
        return jSONString
    }

    /**
     * Every element of callLogList must be a CallLogInfo, or the loop throws ClassCastException.
     * The loop changes only entries whose mimeType equals showRelationshipMimeType, and it adds
     * all entries to the result in their original order. Example: [A with another mimeType, B with
     * showRelationshipMimeType] gives [A, B], and only B's intent and relation fields are touched.
     */
    private fun call(relationCardGenerator: RelationCardGenerator, callLogList: ArrayList<*>): ArrayList<CallLogInfo> {
        val relationshipContactProvider = relationCardGenerator.relationshipContactProvider
        val objectArrayList = ArrayList<CallLogInfo>()
        val itOjbects = callLogList.iterator()
        while (itOjbects.hasNext()) {
            val any = itOjbects.next()
            val info = any as CallLogInfo
            if ("showRelationshipMimeType" == info.mimeType) {
                val contactId = info.rawContactId
                val callLogId = info.contactId
                val targetIntent: Intent? = info.actionInfo.intent
                // The intent is retargeted only when it exists and rawContactId is not -1. A mode
                // 3 query on the raw contact decides whether it has a relationship, and that query
                // must return a non-null Boolean.
                if (targetIntent != null && contactId != -1L) {
                    val hasRelationship = BlockingTask(RelationshipQuery(relationshipContactProvider.repository, contactId, 3), 1).blockingGet() as Boolean
                    if (hasRelationship) {
                        // The entry's own Intent object is changed, so anyone holding this entry
                        // sees the new action and data.
                        targetIntent.action = "com.samsung.contacts.detail.FORWARD_TO_INTERMEDIATE"
                        val contactUri = if (contactId != -1L) {
                            ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, contactId)
                        } else {
                            ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, callLogId)
                        }
                        targetIntent.data = contactUri
                    }
                }
                // This runs for every relationship entry, even when the intent step was skipped.
                // The mode 0 query on contactId must return a Pair whose first is a Number, stored
                // as relationId, and whose second is a String or null, stored as relationName.
                val pair = BlockingTask(RelationshipQuery(relationshipContactProvider.repository, callLogId, 0), 1).blockingGet() as Pair<*, *>
                info.relationId = (pair.first as Number).toLong()
                info.relationName = pair.second as String?
            }
            objectArrayList.add(info)
        }
        return objectArrayList
    }

    /**
     * The method returns true only when isKorSim holds, block_unwanted_call is 1 and the number is
     * not excluded. The reputation then decides: with block type 0, reputation 2 or 3 gives true;
     * with block type 1, only 3 does; any other block type gives false. An exception from the
     * settings, the exclusion check or the lookup is logged and yields false.
     */
    private fun isCallScreeningRejectNumber(callScreeningModel: CallScreeningModel, callNumber: String): Boolean {
        try {
            val isKorSim: Boolean
            // When lazy holds anything but true, including null, the SIM check is skipped and
            // isKorSim is true.
            isKorSim = if (callScreeningModel.lazy.value == true) {
                callScreeningModel.rallaTorModel.getSimType() == 1
            } else true
            val settingsHelper = callScreeningModel.settings as SystemSettingsHelper
            // Both settings read 0 when absent, so a missing block_unwanted_call leaves
            // isEnableBlock false.
            val isEnableBlock = Settings.System.getInt(settingsHelper.resolverHolder.contentResolver, "block_unwanted_call", 0) == 1
            val blockType = Settings.System.getInt(settingsHelper.resolverHolder.contentResolver, "block_unwanted_call_type", 0)
            DialerLog.info("CallScreeningModel", "isCallScreeningRejectNumber callNumber $callNumber isEnableBlock $isEnableBlock blockType $blockType")
            if (isKorSim && isEnableBlock && !callScreeningModel.isExcluded(callNumber)) {
                // The lookup is built with mode 1. A missing result reads as 0, which neither
                // block type accepts.
                val reputationType = RallaTorModel.getRallaTorData(callNumber, RallaTorRequest(callScreeningModel.rallaTorModel, 1)).getReputationType()
                DialerLog.info("CallScreeningModel", "getRallaTorReputationType $reputationType")
                return if (blockType == 0) {
                    2 == reputationType || 3 == reputationType
                } else {
                    blockType == 1 && 3 == reputationType
                }
            }
        } catch (exception: Exception) {
            DialerLog.exception(exception, "CallScreeningModel", "isCallScreeningRejectNumber Fail")
        }
        return false
    }
}

/** A number's reputation type is its spam reputation level (2 suspected, 3 spam); no data reads as 0. */
private fun RallaTorData?.getReputationType(): Int = this?.getSpamReputation() ?: 0

// Kind 2: the relation card's entries (app.card.CallLogEntry, built by RelationCardGenerator) under the names read here.
private val CallLogInfo.mimeType get() = title
/** The entry's raw contact row (RelationCardGenerator sets rowId from the raw contact lookup). */
private val CallLogInfo.rawContactId get() = rowId
private val CallLogInfo.actionInfo get() = primaryIconInfo

/** The relation queries read the contact repository of the generator's contact store. */
private val RelationCardGenerator.relationshipContactProvider get() = contactStore
private val AppGraph.repository get() = compositeDisposable

/**
 * Runs a query on the calling thread (this callable already runs on the computation scheduler) and hands back its
 * result. The mode argument is kept as given; only mode 1 is used.
 */
private class BlockingTask(val task: Callable<*>, val mode: Int) {
    /**
     * The call runs on the thread that called it, and any exception it throws reaches the caller
     * unchanged.
     */
    fun blockingGet(): Any? = task.call()
}

/**
 * 1 for a Korean SIM (its operator MCC is 450, as GalsaLioModel checks), else 0. Assumed: the SIM type the screening
 * check compares with 1 for isKorSim.
 */
private fun RallaTorModel.getSimType(): Int {
    // getSystemService may return null, and a null manager or operator string gives 0.
    val telephonyManager = DialerLog.getContext().getSystemService(android.telephony.TelephonyManager::class.java)
    return if (telephonyManager?.simOperator?.startsWith("450") == true) 1 else 0
}

/** The call-screening settings read the system settings through the app's resolver. */
private val SystemSettingsHelper.resolverHolder get() = DialerLog.getContext()
