package contactdetail2

import contactdetail.presenter.ContactDetailPresenter

import android.app.PendingIntent
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.provider.Settings
import android.util.Pair
import app.calllog.util.AppUtils
import calllog.CallLogInfo
import app.screening.CallScreeningModel
import com.samsung.android.dialtacts.model.dialersetting.DialerSettingBackupModel
import concurrency.BlockingTask
import app.contact.data.PhoneDataItem
import app.dialer.functions.SwitchFunction
import jsonutil.JsonConverter
import listeners.TaskListener
import app.Logger2 as DialerLog
import logging.LogUtils
import app.dialer.data.PreferenceModel as AirplaneSettingsStore
import app.contactinfo.RelationCardGenerator
import relationship.RelationshipQuery
import app.settings.restore.RecentCallsBackupHelper
import rallator.RallaTorModel
import rallator.RallaTorRequest
import systemsettings.SystemSettingsHelper
import app.history.ActionWrapper
import java.util.concurrent.Callable

/**
 * type picks the work: 0 builds a PendingIntent, 1 serialises backup settings, 2 fills
 * relationship data into call log items, any other value runs the call-screening check. target and
 * argument must match that choice or the casts throw ClassCastException.
 */
class ContactTaskCallable (val type: Int, val target: Any, val argument: Any) : Callable<Any?> {
    override fun call(): Any? {
        when(this.type) {
            0 -> {
                val presenter = (this.target as ContactDetailPresenter)
                val phoneDataItem = (this.argument as PhoneDataItem)
                return createPendingIntent(presenter, phoneDataItem)
            }
            1 -> {
                return call(this.target as RecentCallsBackupHelper, this.argument as ArrayList<*>)
            }
            2 -> {
                return call(this.target as RelationCardGenerator, this.argument as ArrayList<*>)
            }
        }
        // Reached for every type other than 0, 1 and 2.
        return isCallScreeningRejectNumber(this.target as CallScreeningModel, this.argument as String)
    }

    private fun createPendingIntent(contactDetailPresenter: ContactDetailPresenter, phoneDataItem: PhoneDataItem): PendingIntent {
        val phoneDataItemArr = arrayOf(phoneDataItem)
        val appDependencies = contactDetailPresenter.deps
        val profileName = contactDetailPresenter.menuPresenter.getDisplayName()
        val kidsClientHolder = appDependencies.dependencies.kidsRepository.client
        // One entry per phone item; phoneDataItemArr holds exactly one, so the array has size 1.
        val nConversationSet: Array<com.google.android.gms.kids.j_2> = Array(1) { index ->
            phoneDataItemArr[index].let {
                val conversationItem = com.google.android.gms.kids.j_2()
                conversationItem.a = Uri.fromParts("tel", it.getDataValue(it.dataKind) ?: "", null)
                conversationItem.c = it.getLabel()
                // Maps the contact phone type to the number type of the kids API
                conversationItem.b = when (it.getPhoneType()) {
                    2 -> 2
                    1 -> 3
                    3 -> 4
                    12 -> 5
                    7 -> 6
                    // Phone types not listed here map to 0, while type 0 itself maps to 1.
                    0 -> 1
                    else -> 0
                }
                conversationItem
            }
        }
        val filterConfig = com.google.android.gms.kids.i().apply { a = arrayOf(com.google.android.gms.kids.e_2().apply { a = profileName; b = nConversationSet }) }
        val api = kidsClientHolder.api
        val executor = la.h_2.a
        // The apply block runs before awaitTask receives the task, so all three listeners are
        // attached first. The result is cast to PendingIntent, so a null or other result type
        // throws.
        return AppUtils.awaitTask(api.e(com.google.android.gms.internal.kids.c_2(0, api, filterConfig), com.google.android.gms.internal.kids.b_2.c).apply {
            c(executor, ActionWrapper(3, SwitchFunction(0x1d)))
            b(executor, TaskListener(0x11))
            a(executor, TaskListener(0x12))
        }) as PendingIntent
    }

    /**
     * Reads the current dialer settings into SettingToBackup and returns them as a JSON string.
     */
    private fun call(recentCallsBackupHelper: RecentCallsBackupHelper, historyItemsParsed: ArrayList<*>): String {
        DialerLog.info("DialerSettingBackupModel", "backup")
        val isKeyPadOpenFirst = (recentCallsBackupHelper.keypadHelper as AirplaneSettingsStore).getBoolean("DialtactsActivity.is.open.to.keypad", false)
        val settingsHelper = recentCallsBackupHelper.systemSettings as SystemSettingsHelper
        val airPlaneModeStatus = settingsHelper.isAirplaneModeOn()
        val airPlaneModeStatus2 = recentCallsBackupHelper.keypadHelper.isKeypadHidden()
        // The stored keypad flag is the inverse of isKeypadHidden.
        val keyPadVisibilityFlag = !airPlaneModeStatus2
        val searchSettings = recentCallsBackupHelper.searchSettings as AirplaneSettingsStore
        // Both search toggles count as enabled when their key is absent.
        val airPlaneModeStatus3 = searchSettings.getBoolean("recent_search_enabled", true)
        val contactSearchEnabled = searchSettings.getBoolean("frequently_search_enabled", true)
        val searchEnabled = settingsHelper.isSearchEnabled()
        // Arguments are positional, so their order must match the SettingToBackup constructor; the
        // fourth is always 0. Widget data is included only when includeWidgetData is set,
        // otherwise an empty map; recentCallsProvider.value must then be a Map.
        val settingToBackup = DialerSettingBackupModel.SettingToBackup(isKeyPadOpenFirst, airPlaneModeStatus, keyPadVisibilityFlag, 0, airPlaneModeStatus3, contactSearchEnabled, searchEnabled, historyItemsParsed, if (recentCallsBackupHelper.includeWidgetData) recentCallsBackupHelper.recentCallsProvider.value as Map<*, *> else emptyMap<Any, Any>())
        DialerLog.info("DialerSettingBackupModel", "Backup settingToBackup: $settingToBackup")
        val jSONString = JsonConverter().toJson(settingToBackup)
        LogUtils.logValue("backup json : ", jSONString, "DialerSettingBackupModel")
        return jSONString
    }

    /**
     * Every input item is returned in input order. Only items whose mimeType is
     * "showRelationshipMimeType" are changed; elements that are not CallLogInfo throw
     * ClassCastException.
     */
    private fun call(relationCardGenerator: RelationCardGenerator, callLogList: ArrayList<*>): ArrayList<CallLogInfo> {
        val relationshipContactProvider = relationCardGenerator.relationshipContactProvider
        val objectArrayList = ArrayList<CallLogInfo>()
        val itOjbects = callLogList.iterator()
        while (itOjbects.hasNext()) {
            val any = itOjbects.next()
            val info = any as CallLogInfo
            if ("showRelationshipMimeType" == info.mimeType) {
                // contactId holds info.rawContactId and callLogId holds info.contactId; -1 marks
                // an absent raw contact, and the intent is then left as it is.
                val contactId = info.rawContactId
                val callLogId = info.contactId
                val targetIntent: Intent? = info.actionInfo.intent
                if (targetIntent != null && contactId != -1L) {
                    val hasRelationship = BlockingTask(RelationshipQuery(relationshipContactProvider.repository, contactId, 3), 1).blockingGet() as Boolean
                    if (hasRelationship) {
                        targetIntent.action = "com.samsung.contacts.detail.FORWARD_TO_INTERMEDIATE"
                        val contactUri = if (contactId != -1L) {
                            ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, contactId)
                        } else {
                            ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, callLogId)
                        }
                        targetIntent.data = contactUri
                    }
                }
                // Runs for every relationship item, even when the intent was not rewritten. The
                // pair's first value must be a Number and the second a String or null.
                val pair = BlockingTask(RelationshipQuery(relationshipContactProvider.repository, callLogId, 0), 1).blockingGet() as Pair<*, *>
                info.relationId = (pair.first as Number).toLong()
                info.relationName = pair.second as String?
            }
            objectArrayList.add(info)
        }
        return objectArrayList
    }

    /**
     * Returns true only when the SIM check passes, blocking is enabled, the number is not excluded
     * and the reputation matches the block type. Any exception is logged and gives false.
     */
    private fun isCallScreeningRejectNumber(callScreeningModel: CallScreeningModel, callNumber: String): Boolean {
        try {
            val isKorSim: Boolean
            // When lazy.value is false or null, the SIM check is skipped and counts as passed.
            isKorSim = if (callScreeningModel.lazy.value == true) {
                callScreeningModel.rallaTorModel.getSimType() == 1
            } else true
            val settingsHelper = callScreeningModel.settings as SystemSettingsHelper
            // If either setting is missing, it reads as 0, so blocking is off and the type is 0.
            val isEnableBlock = Settings.System.getInt(settingsHelper.resolverHolder.contentResolver, "block_unwanted_call", 0) == 1
            val blockType = Settings.System.getInt(settingsHelper.resolverHolder.contentResolver, "block_unwanted_call_type", 0)
            DialerLog.info("CallScreeningModel", "isCallScreeningRejectNumber callNumber $callNumber isEnableBlock $isEnableBlock blockType $blockType")
            if (isKorSim && isEnableBlock && !callScreeningModel.isExcluded(callNumber)) {
                val reputationType = RallaTorModel.getRallaTorData(callNumber, RallaTorRequest(callScreeningModel.rallaTorModel, 1)).getReputationType()
                DialerLog.info("CallScreeningModel", "getRallaTorReputationType $reputationType")
                // Block type 0 rejects reputations 2 and 3, type 1 rejects only 3, and any other
                // type never rejects.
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
