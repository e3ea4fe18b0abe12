package app.calllog

import android.content.SharedPreferences
import android.net.Uri
import android.os.CancellationSignal
import app.Logger2
import app.calllog7.CallLogGroupModel
import app.calllog7.CallLogQueryCallable
import app.contactdata.ContactListDataSource
import app.contacts.list2.ContactsRepository
import app.data.CallLogRepository
import app.rallator.PreferenceWrapper
import app.recording.RecordingFileResolver
import app.settings.SettingModel as SettingModelImpl
import app.telephony.TelephonyModel
import java.util.concurrent.Callable

/**
 * One callable for several small background loads, chosen by kind, run on target with the two
 * values its caller passes (first, second). Each kind casts them to the types its caller passes:
 * - 7: loads the contact at the uri first (ContactDetailCallable), with a CallLogRepository target.
 * - 11: registers the PreferenceWrapper's change listener (first) and returns the channel
 *   (second) it feeds; DispatchTask's default kind unregisters it when the stream ends.
 * - 12: the favorite photo suggestion's candidates for the name raw contact uuid (first) and the
 *   name (second), from the person data of the list's model set (ContactsRepository).
 * - 13: counts the contacts whose preferred SIM is the subscription first (ICC id second).
 * - 15: the display name of the recording at the uri first; second is the fallback.
 * - 18: searches the call log for the number first, cancelled through the signal second
 *   (CallLogQueryCallable's mode 0).
 */
class DispatchCallable(val target: Any?, val first: Any?, val second: Any?, val kind: Int) : Callable<Any?> {

    override fun call(): Any? {
        when (kind) {
            7 -> {
                val model = target as CallLogRepository
                val lookupUri = first as Uri
                val uri = model.contactSource.resolveLookupUri(lookupUri)
                val displayOrder = (model.settingModel as SettingModelImpl).displayOrder
                // The repository holds no account model, so raw contacts of both SIMs are kept.
                return model.contactSource.loadContactDetail(uri, lookupUri, displayOrder, true, true, null, null, false)
            }
            11 -> {
                val preferences = target as PreferenceWrapper
                (preferences.lazyPrefs.get() as SharedPreferences)
                    .registerOnSharedPreferenceChangeListener(first as SharedPreferences.OnSharedPreferenceChangeListener)
                return second
            }
            12 -> {
                val repository = target as ContactsRepository
                // The same lookup ContactListFunction kind 0 makes for the suggestion's contact.
                return repository.registry.getPdeModule().getUnlinkedPersonDataByName(first as String?, second as String?)
            }
            13 -> {
                val dataSource = target as ContactListDataSource
                val simNumbers = ArrayList<Any?>()
                val telephonyModel = dataSource.simNameRepo as TelephonyModel
                // A SIM number of "0" is skipped, as ContactListModel's count does, so 0 to 2
                // numbers are passed on.
                val slot0Number = telephonyModel.getPhoneNumber2(0)
                if (slot0Number != "0") simNumbers.add(slot0Number)
                val slot1Number = telephonyModel.getPhoneNumber2(1)
                if (slot1Number != "0") simNumbers.add(slot1Number)
                return dataSource.searchHelper.countContacts(null, first as Int?, second as String?, true, simNumbers)
            }
            15 -> {
                target as RecordingFileResolver
                // The fallback name is kept when the uri is null or the query finds no row.
                var fileName = second as String? ?: ""
                val uri = first as Uri?
                if (uri != null) {
                    Logger2.appContext().contentResolver.query(
                        uri, arrayOf("_display_name"), null, null, null
                    )?.use {
                        if (it.moveToFirst()) {
                            // Only the last segment of the display name is kept.
                            fileName = Uri.parse(it.getString(0)).lastPathSegment ?: ""
                        }
                    }
                    Logger2.info("MediaStoreProviderDataSource", "getFileNameByUri fileName : $fileName")
                }
                return fileName
            }
            else -> {
                // Kind 18: the unlimited call log search of CallLogQueryCallable's mode 0, on the
                // call log model with the query and the signal its caller also hands to
                // CancelSignalTask.
                return CallLogQueryCallable(target as CallLogGroupModel, first as String, second as CancellationSignal).call()
            }
        }
    }
}
