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

// Kinds 0 (the kids-API PendingIntent) and 1 (the settings backup JSON) are constructed by nothing here; moved unchanged from ContactTaskCallable.
internal class ContactTaskCallableLegacyKinds(val type: Int, val target: Any, val argument: Any) {
    fun call(): Any? {
        when(this.type) {
            0 -> {
                val presenter = (this.target as ContactDetailPresenter)
                val phoneDataItem = (this.argument as PhoneDataItem)
                return createPendingIntent(presenter, phoneDataItem)
            }
            1 -> {
                return call(this.target as RecentCallsBackupHelper, this.argument as ArrayList<*>)
            }
        }
        return null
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

}
