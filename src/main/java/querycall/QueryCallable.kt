package querycall

import android.provider.ContactsContract
import android.text.TextUtils
import app.Logger2
import app.calllog4.BaseCallLog
import app.calllog4.HistoryItem
import app.calldata.ShareTarget
import app.calllog.CallLogQueryBuilder
import app.calllog.CallLogsBundle
import app.calllog5.CallHistoryModel
import calllog4.CallLogsCommonModel
import app.settings.SettingModel
import calllogmodel.CallLogQuery
import io.reactivex.rxjava3.core.Flowable
import java.util.concurrent.Callable

/**
 * The history loads of the call history presenter (callhistory.CallHistoryPresenter). kind 25:
 * the history of a saved contact (or of one call log row's number), described by a CallLogQuery.
 * The result is a Flowable of app.calllog4.HistoryItem, newest first, like CallLogTask's.
 */
class QueryCallable(
    @JvmField val kind: Int,
    @JvmField val payload: Any?
) : Callable<Any> {
    override fun call(): Any {
        when (kind) {
            25 -> return loadContactHistory(payload as CallLogQuery)
            else -> throw IllegalArgumentException("QueryCallable: unknown kind $kind")
        }
    }

    private fun loadContactHistory(query: CallLogQuery): Flowable<HistoryItem> {
        val model = query.model
        val numbers = ArrayList<String>()
        val emails = ArrayList<String>()
        // The contact's name for each of its numbers and addresses; rows without a name keep theirs.
        val names = HashMap<String, String>()
        if (query.newerOnly) {
            readCallLogNumber(model, query.id, numbers)
        } else {
            readContactAddresses(query.id, numbers, emails, names)
        }
        Logger2.debug("CallHistoryModel", "getContactHistory numbers : ${numbers.size} emails : ${emails.size}")
        if (numbers.isEmpty() && emails.isEmpty()) {
            return Flowable.empty()
        }
        val commonModel = model.logSource as CallLogsCommonModel
        val showMessages = query.timeBounded && (model.featureFlags as SettingModel).isShowMessageLogs()
        val bundle = CallLogsBundle(
            query.notInitial,
            showMessages,
            query.fromUpdate && model.accountSettings.isShowBlockedCalls(),
            query.rcsIncluded && !commonModel.isGoogleFiSim(),
            null
        )
        // The number filter (numbers and addresses as SQL literals, blocked/rejected and deleted
        // rows handled as the settings say) joined with the logtype set of the bundle.
        val selection = model.buildNumberFilter(numbers, emails) + " AND " + CallLogQueryBuilder.buildQuery(bundle)
        val items = ArrayList<HistoryItem>()
        try {
            model.cursorSource.getCallLogs(selection, null, "date DESC, _id ASC").use { cursor ->
                val groupIds = HashSet<Any?>()
                val groupCallLogs = HashMap<Any?, Any?>()
                val seenGroups = HashSet<String>()
                while (cursor != null && cursor.cursor.moveToNext()) {
                    var callLog = cursor.getTypedData() as BaseCallLog
                    // Dates at or past the end of year 9999 are treated as unset, as CallLogTask does.
                    if (253402250400000L <= callLog.date) {
                        callLog.date = 0
                    }
                    if (!TextUtils.isEmpty(callLog.groupCallId)) {
                        callLog = model.resolveGroupEntry(cursor, groupIds, groupCallLogs)
                        // One entry per call group (account and group id).
                        val groupKey = callLog.phoneAccountComponentName + callLog.groupCallId
                        if (!seenGroups.add(groupKey)) {
                            continue
                        }
                    }
                    commonModel.updateSimSlot(callLog)
                    val name = names[callLog.number]
                    if (name != null && TextUtils.isEmpty(callLog.cachedName)) {
                        callLog.cachedName = name
                    }
                    items.add(HistoryItem(ShareTarget.RECENT, callLog.date, callLog, app.calllog4.BaseEmail(), null))
                }
            }
        } catch (e: Exception) {
            Logger2.error("CallHistoryModel", "getContactHistory Fail")
            e.printStackTrace()
        }
        return Flowable.fromIterable(items)
    }

    // The number of one call log row (by _id).
    private fun readCallLogNumber(model: CallHistoryModel, callLogId: Long, numbers: ArrayList<String>) {
        model.cursorSource.getCallLogs("_id=?", arrayOf(callLogId.toString()), null).use { cursor ->
            if (cursor != null && cursor.cursor.moveToNext()) {
                val number = (cursor.getTypedData() as BaseCallLog).number
                if (!number.isNullOrEmpty()) {
                    numbers.add(number)
                }
            }
        }
    }

    // The phone numbers (as stored and normalized) and email addresses of one contact.
    private fun readContactAddresses(
        contactId: Long,
        numbers: ArrayList<String>,
        emails: ArrayList<String>,
        names: HashMap<String, String>
    ) {
        val resolver = Logger2.getContext().contentResolver
        val projection = arrayOf(
            ContactsContract.Data.MIMETYPE,
            ContactsContract.Data.DATA1,
            ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
            ContactsContract.Data.DISPLAY_NAME
        )
        val selection = ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + " IN (?,?)"
        val args = arrayOf(
            contactId.toString(),
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
        )
        resolver.query(ContactsContract.Data.CONTENT_URI, projection, selection, args, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val mimeType = cursor.getString(0)
                val address = cursor.getString(1)
                if (address.isNullOrEmpty()) {
                    continue
                }
                val name = cursor.getString(3)
                if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE == mimeType) {
                    if (!emails.contains(address)) emails.add(address)
                    if (name != null) names[address] = name
                } else {
                    if (!numbers.contains(address)) numbers.add(address)
                    if (name != null) names[address] = name
                    val normalized = cursor.getString(2)
                    if (!normalized.isNullOrEmpty()) {
                        if (!numbers.contains(normalized)) numbers.add(normalized)
                        if (name != null) names[normalized] = name
                    }
                }
            }
        }
    }
}
