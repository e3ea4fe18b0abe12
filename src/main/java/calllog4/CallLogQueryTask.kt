/*
 * Runs one of four call-log reads, chosen by the type given at construction, and returns the
 * result as Any?: kind 0 returns one number string, kind 1 a list of new voicemail logs, kind 2 an
 * Observable over unreplied missed calls, and any other kind a list of typed rows from
 * call-screened logs. Each kind gets its settings and content resolver from the model's
 * collaborators and builds a SQL selection. Kinds 0, 1 and the last kind close their own cursors;
 * kind 2 hands its cursor to the Observable, which closes it when the stream ends. The private
 * extension properties below give kind 1 other names for BaseCallLog fields, and
 * MissedCallRowReader turns kind 2's cursor into logs.
 */
package calllog4

import app.calllog7.CallLogGroupModel as CallLogsModel

import android.database.DatabaseUtils
import android.text.TextUtils
import android.telephony.PhoneNumberUtils
import app.Logger2
import app.calllog3.CallLogDataSource
import app.calllog3.CallLogQueries
import app.calllog4.BaseCallLog
import app.calllog7.DispatchAdapter
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import app.settings.SettingModel
import app.valdavo.SortComparator
import com.samsung.android.dialtacts.model.data.CallLogCursor
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import provider.uris.CallLogUris
import io.reactivex.rxjava3.core.Observable

/**
 * The type picks the branch in call; 0, 1 and 2 each have their own branch, and every other value
 * runs the last one.
 */
class CallLogQueryTask(val model: CallLogsModel, val type: Int) : Callable<Any?> {

    override fun call(): Any? {
        return when (type) {
            0 -> {
                val config = model.observerHub as SettingModel
                val baseNotExcludedLogs = config.isShowMessageLogs()
                val rawVideoPendingFile = config.isUnifiedCallLogEnabled
                val includeRejected = model.executor.isShowBlockedCalls()
                val l = model.cursorProvider
                val sort = model.getSortOrder()
                Logger2.log("CallLogsProviderDataSource", "getLatestCallLogNumber $sort")
                // The base selection keeps only rows whose number is non-null, non-empty and
                // matches the REGEXP; each clause added below narrows it with AND.
                var selection = "number IS NOT NULL AND number IS NOT '' AND number REGEXP '(\\W|\\d)+'"
                // When blocked calls are not shown, rows of type 6 are left out.
                if (!includeRejected) {
                    selection += " AND (type!=6)"
                }
                // The excluded-types filter is appended as it is, so its spacing and leading
                // operator come from CallLogQueries.
                if (!baseNotExcludedLogs) {
                    selection += CallLogQueries.getExcludedTypesFilter()
                }
                // Without the unified call log, only rows with a null uuid remain.
                if (!rawVideoPendingFile) {
                    selection += " AND uuid IS NULL"
                }
                // Because latest starts as an empty string, a query with no row, a null cursor and
                // a failed query all return "" rather than null.
                var latest: String? = ""
                val projection = arrayOf("number", "post_dial_digits")
                try {
                    // The model's sort string gets LIMIT 1 appended, so the cursor holds at most
                    // the first row in that order.
                    val cursor = l.resolver.query(CallLogUris.allCallLogsUri, projection, selection, null, "$sort LIMIT 1")
                    cursor?.use {
                        if (it.moveToNext()) {
                            latest = it.getString(it.getColumnIndexOrThrow("number"))
                            val pending = it.getString(it.getColumnIndexOrThrow("post_dial_digits"))
                            // Post-dial digits are joined on directly, so number "123" with
                            // post-dial ",4" gives "123,4".
                            if (!TextUtils.isEmpty(pending)) {
                                latest += pending
                            }
                            Logger2.log("CallLogsProviderDataSource", "getLatestCallLogNumber $latest")
                        }
                    }
                    latest
                } catch (e: Exception) {
                    e.printStackTrace()
                    latest
                }
            }
            1 -> {
                Logger2.log(model.tag, "getNewVoiceMails param")
                // The map is keyed by number, so all entries with the same number share one
                // BaseCallLog, and updateCallLogInfo runs only once per number.
                val callLogMap: MutableMap<String, BaseCallLog> = HashMap()
                val countryIso = (model.dataStore as CountryIsoProvider).countryIso
                val l = model.cursorProvider
                Logger2.log("CallLogsProviderDataSource", "getNewOnDeviceVoiceMails")
                val projection = arrayOf("_id", "number", "type", "name", "voicemail_uri", "presentation", "logtype",
                        "vvm_id", "cnap_name", "sec_memo", "e164_number", "sim_id", "subscription_component_name",
                        "subscription_id", "phone_account_address", "sec_icc_id")
                val onDeviceVoiceMails = ArrayList<BaseCallLog>()
                val callsUri = CallLogUris.allCallLogsUri
                // Both queries use the same projection, so toContactEntry sees the same columns
                // for either list; the count check only skips the loop on an empty cursor.
                l.resolver.query(callsUri, projection, "new = 1 AND logtype = 1800 AND type = 1", null, "date DESC")?.use { cursor ->
                    if (cursor.count > 0) {
                        while (cursor.moveToNext()) {
                            onDeviceVoiceMails.add(CallLogDataSource.toContactEntry(cursor, callsUri))
                        }
                    }
                }
                Logger2.log("CallLogsProviderDataSource", "getNewOnDeviceVoiceMails count " + onDeviceVoiceMails.size)
                Logger2.log("CallLogsProviderDataSource", "getNewVoiceMails")
                val voiceMails = ArrayList<BaseCallLog>()
                // The second query takes new rows of logtype 950 and skips those whose
                // source_package matches the LIKE pattern.
                l.resolver.query(CallLogUris.allCallLogsUri, projection,
                        "new = 1 AND logtype = 950 AND source_package NOT LIKE 'com.orange%'", null, "date DESC")?.use { cursor ->
                    if (cursor.count > 0) {
                        while (cursor.moveToNext()) {
                            voiceMails.add(CallLogDataSource.toContactEntry(cursor, CallLogUris.allCallLogsUri))
                        }
                    }
                }
                Logger2.log("CallLogsProviderDataSource", "getNewVoiceMails count " + voiceMails.size)
                // The network voicemails come first in the joined list, but the final order comes
                // from SortComparator(2), not from either query's date DESC.
                val merged = (voiceMails + onDeviceVoiceMails).sortedWith(SortComparator(2))
                val cache = model.callLogCache
                // updateSimInfo is called once, before any of the per-entry cache calls in the
                // loop.
                cache.updateSimInfo()
                val logs = merged.map { entry ->
                    val number = entry.displayName
                    val callLog = callLogMap.getOrPut(number) {
                        BaseCallLog().apply {
                            this.number = number
                            cache.updateCallLogInfo(-1, this)
                        }
                    }
                    // The entry's account fields are copied onto the shared log before
                    // applyPhoneAccountInfo runs, so that log carries the account of the last
                    // entry that used it.
                    callLog.phoneAccountComponentName = entry.phoneLabel
                    callLog.phoneAccountId = entry.accountName
                    callLog.secIccId = entry.accountType
                    cache.applyPhoneAccountInfo(callLog)
                    // A cached name replaces the entry's own name only when the cached name is
                    // non-empty.
                    if (!callLog.cachedName.isNullOrEmpty()) {
                        entry.phoneNumber = callLog.cachedName
                    }
                    // After displayNameSource, lookupKey (the entry's cachedFormattedNumber) takes
                    // the cached formatted number; if that is null, it takes
                    // PhoneNumberUtils.formatNumber of the raw number with the country ISO.
                    entry.displayNameSource = callLog.displayNameSource

                    //Formatted number
                    entry.lookupKey = callLog.cachedFormattedNumber
                            ?: PhoneNumberUtils.formatNumber(entry.displayName, countryIso)
                    // description and numberType write the shared log's photo URI and SIM icon id
                    // into the entry's cachedPhotoUri and simCardIdForIcon.
                    entry.description = callLog.cachedPhotoUri

                    entry.numberType = callLog.simCardIdForIcon

                    // normalizedNumber is the entry's countryIso field, so the current ISO is
                    // filled in only when the row had none.
                    if (entry.normalizedNumber.isNullOrEmpty()) {
                        entry.normalizedNumber = countryIso
                    }
                    entry
                }
                Logger2.log(model.tag, "getNewVoiceMails list size : " + logs.size)
                logs
            }
            // Kind 2 is the not-replied missed-call suggestion CallLogListImpl.loadSuggestCallLog runs
            // (called code stays); its earlier move aside to CallLogQueryTaskLegacyKinds.kt is undone.
            2 -> {
                // The window starts at the later of the stored suggestion time and three days ago.
                // For example, a stored time one day ago gives a one-day window, while the 0
                // default gives the full three days.
                val now = System.currentTimeMillis()
                val last = model.executor.store.getLong(
                        0L, "not_replied_missed_call_suggestion_time")

                var cur = now - TimeUnit.DAYS.toMillis(3)

                val startTime = if (last > cur) last else cur

                val l = model.cursorProvider
                val sort = model.getSortOrder()
                Logger2.log("CallLogsProviderDataSource", "getNotRepliedMissedCallLogs")

                val excludedTypes = CallLogQueries.EXCLUDED_LOG_TYPES
                // joinToString separates items with ", ", which makes a valid list inside NOT IN.
                val inClause = excludedTypes.joinToString()
                // A missed call counts as unreplied only when the same number has no later row
                // that is neither missed nor of an excluded log type.
                val notExistsClause = "SELECT 1 FROM calls c2 WHERE c2.number = calls.number AND c2.date > calls.date" +
                        " AND c2.type != 3 AND c2.logtype NOT IN ($inClause)"

                var selection = "type = 3 AND date BETWEEN $startTime AND $now" +
                        " AND (service_type != 10250 OR service_type IS NULL)" +
                        " AND NOT EXISTS($notExistsClause)"

                val query: CallLogCursor? = l.processQuery(l.resolver, "", StringBuilder(selection), sort)
                Logger2.log(model.tag, "getNotRepliedNewMissedCallLog cursor: $query " +
                        "size: ${query?.cursor?.count}")
                // An empty or null result is closed here. Otherwise the open cursor goes to the
                // Observable, which reads its rows and closes it in doFinally.
                if (query == null || query.cursor.count == 0) {
                    query?.close()
                    Observable.empty<Any>()
                } else {
                    // On subscription, map runs MissedCallRowReader on the open cursor, and
                    // doFinally runs CursorCloseTask whether the stream completes, fails or is
                    // disposed.
                    Observable.just(query).map(
                                    MissedCallRowReader(model))
                            .doFinally(CursorCloseTask(query, model))
                }
            }
            else -> {
                // Every type other than 0, 1 and 2 lands here. It reads rows whose
                // call_screening_component_name equals the escaped component string and whose
                // sec_rallator is null.
                val list = ArrayList<Any>()
                val filter = "call_screening_component_name=" +
                        DatabaseUtils.sqlEscapeString("com.samsung.android.dialer/com.samsung.android.dialtacts.model.component.service.callscreeningservice.CallScreeningServiceImpl") +
                        " AND sec_rallator IS NULL"
                val included: CallLogCursor = model.cursorProvider.getCallLogs(filter, null, null)
                // use closes the CallLogCursor after the loop, even if getTypedData throws; each
                // row adds one typed object.
                included.use {
                    while (included.cursor.moveToNext()) {
                        val typedObject = included.getTypedData()
                        list.add(typedObject)
                    }
                }
                list
            }
        }
    }

}

/*
 * Kind 1's new-voicemail entries are call logs (CallLogDataSource.toContactEntry reads
 * the row into a BaseCallLog). These are the entry names kind 1 fills them by, each the call-log
 * field the notifiers read it from (formattedNumber, the photo URI, the SIM icon, the country).
 */
private val BaseCallLog.displayName: String get() = number ?: ""
/**
 * Each property is another name for a BaseCallLog field, and the var ones write straight through,
 * so setting entry.lookupKey sets entry.cachedFormattedNumber.
 */
private val BaseCallLog.phoneLabel: String? get() = phoneAccountComponentName
private val BaseCallLog.accountName: String? get() = phoneAccountId
private val BaseCallLog.accountType: String? get() = secIccId
/**
 * Through phoneNumber, kind 1 overwrites an entry's cachedName with the shared log's cached name.
 */
private var BaseCallLog.phoneNumber: String?
    get() = cachedName
    set(value) { cachedName = value }
private var BaseCallLog.lookupKey: String?
    get() = cachedFormattedNumber
    set(value) { cachedFormattedNumber = value }
private var BaseCallLog.description: String?
    get() = cachedPhotoUri
    set(value) { cachedPhotoUri = value }
private var BaseCallLog.numberType: Int
    get() = simCardIdForIcon
    set(value) { simCardIdForIcon = value }
private var BaseCallLog.normalizedNumber: String?
    get() = countryIso
    set(value) { countryIso = value }

/**
 * Kind 2's cursor read into its call logs (a List<BaseCallLog>, cursor order), before doFinally
 * closes it; rows are read as CallLogGroupModel.readCallLog reads them (a group call is one log).
 * The compiled form handed the cursor to a DispatchAdapter(28, CallLogErrorHandler(model, 1)); that
 * handler class exists under no name, and its one reader (CallLogListImpl's suggestion) groups the
 * rows, so the rows are what it needs.
 */
private class MissedCallRowReader(private val model: CallLogsModel) :
    io.reactivex.rxjava3.functions.Function<com.samsung.android.dialtacts.model.data.DataCursor, List<BaseCallLog>> {
    /**
     * Moving to position -1 first makes every row get read even if the cursor was moved before.
     * Rows for which readCallLog returns null are dropped, and the cursor is left open for
     * doFinally to close.
     */
    override fun apply(query: com.samsung.android.dialtacts.model.data.DataCursor): List<BaseCallLog> {
        val logs = ArrayList<BaseCallLog>()
        // One NetworkHelper built from the cursor is shared by every readCallLog call.
        val networkHelper = analytics.tracker.NetworkHelper(query)
        query.cursor.moveToPosition(-1)
        while (query.cursor.moveToNext()) {
            model.readCallLog(query, networkHelper)?.let { logs.add(it) }
        }
        Logger2.log(model.tag, "getNotRepliedNewMissedCallLog logs: " + logs.size)
        return logs
    }
}
