/*
 * Queries the Android contacts provider through one ContentResolver to build contact list cursors,
 * count contacts and read birthday events, and exposes provider change notifications as a
 * Flowable. The list methods build a URI through ContactsUris, a selection through DialerUtils, a
 * projection chosen by nameType (1 picks the primary-name variant) and a sort on sort_key or
 * sort_key_alt with UNICODE_NATURAL collation. They then pass all of these to queryContacts, which
 * wraps the raw cursor in a CallLogCursor with a DataMapper. Query failures are swallowed: counts
 * fall back to 0, list queries to null and the birthday list to whatever was read before the
 * error.
 */
package dialer.contacts

import android.content.ContentResolver
import android.database.Cursor
import android.database.MergeCursor
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.text.TextUtils
import channels.BufferChannel
import com.samsung.android.dialtacts.model.data.AccountFilter
import com.samsung.android.dialtacts.model.data.BirthdayEvent
import com.samsung.android.dialtacts.model.data.CallLogCursor
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.contacts4.ContactsUris
import app.text.DebugLog
import logging.LogUtils as ExceptionLogger
import app.functions.CountExtractor
import java.util.Collections
import java.util.function.Function
import sim.DataMapper
import app.parcel4.StringFormatter
import app.calllog3.CallLogChangeObserver
import app.contacts.source.CallbackDispatcher
import app.contacts.source.RegisterObserverConsumer
import app.contacts.source.UnregisterObserverRunnable
import io.reactivex.rxjava3.core.BackpressureStrategy
import app.projection.ContactProjections as ContactProjectionTable
import io.reactivex.rxjava3.core.Flowable
import app.dialer.contacts.DialerUtils
import app.regex.StringUtils as StringConcat

class ContactListDataSource(resolver: ContentResolver) {

    val resolver: ContentResolver = resolver

    /**
     * Projects only _id and takes the row count of the result. A null cursor or any exception
     * leaves the count at 0, so a failure cannot be told apart from an empty result. Excluded ids
     * are handed on as strings through toString.
     */
    fun countContacts(accountFilter: AccountFilter?, filterType: Int?, searchText: String?, visibleOnly: Boolean, excludedIds: ArrayList<Any?>?): Int {
        var count = 0
        val sel = DialerUtils.buildContactsSelection(accountFilter, false, visibleOnly, false, false, filterType, searchText, false, excludedIds?.map { it.toString() }, false)
        // A search text becomes the only selection argument, wrapped in % on both sides, e.g.
        // "ann" becomes "%ann%"; with no text the arguments stay null.
        val selArgs: Array<String?>? = searchText?.let {
            arrayOf(StringConcat.concatThree("%", it, "%"))
        }
        try {
            val uri = ContactsUris.buildContactsUri(accountFilter)
            val proj = arrayOf("_id")
            val cursor = resolver.query(uri, proj, sel, selArgs, null)
            if (cursor != null) {
                cursor.use { count = it.count }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return count
    }

    /**
     * Selection arguments are always null here, so every selection passed in must be
     * self-contained. On success the raw cursor belongs to the returned CallLogCursor, and the
     * caller must close it. Any exception, including cancellation through the signal, closes a
     * cursor that was already obtained and returns null.
     */
    fun queryContacts(uri: Uri, proj: Array<String>?, sel: String?, sortOrder: String?, signal: CancellationSignal?, mapper: Function<*, *>?): CallLogCursor? {
        var cursor: Cursor? = null
        try {
            cursor = resolver.query(uri, proj, sel, null, sortOrder, signal)
            if (cursor != null) {
                return CallLogCursor(cursor, mapper)
            }
        } catch (e: Exception) {
            cursor?.close()
        }
        return null
    }

    /**
     * Reads Data rows whose mimetype is the contact event type and whose data2 is "3". The name
     * column comes from sort_key when sortOrder is 1 and from sort_key_alt otherwise, so the
     * stored name is that sort key value.
     */
    fun getBirthdayEventList(sortOrder: Int, accountFilter: AccountFilter?): ArrayList<BirthdayEvent> {
        val events = ArrayList<BirthdayEvent>()
        val nameCol = if (sortOrder == 1) "sort_key" else "sort_key_alt"

        val argsList = ArrayList<String?>()
        argsList.add("vnd.android.cursor.item/contact_event")
        argsList.add("3")

        var where = "mimetype=? AND data2=?"
        // Account narrowing applies only to a filter of kind 0. The arguments are added in the
        // same order as the placeholders, e.g. a filter with a data set gives five arguments:
        // mimetype, type, name, account type and data set.
        if (accountFilter != null && accountFilter.kind == 0) {
            argsList.add(accountFilter.accountName)
            argsList.add(accountFilter.accountType)
            when {
                !TextUtils.isEmpty(accountFilter.dataSet) -> {
                    argsList.add(accountFilter.dataSet)
                    where = "mimetype=? AND data2=? AND account_name=? AND account_type=? AND data_set=?"
                }
                accountFilter.hasNoDataSet == true -> {
                    where = "mimetype=? AND data2=? AND account_name=? AND account_type=? AND data_set IS NULL"
                }
                else -> {
                    where = "mimetype=? AND data2=? AND account_name=? AND account_type=?"
                }
            }
        }

        val uri = ContactsContract.Data.CONTENT_URI
        // The loop below reads these columns by position 0 to 4, so reordering this array would
        // shift every field of BirthdayEvent.
        val proj = arrayOf("contact_id", "data1", nameCol, "data15", "account_type")
        val selArgs = argsList.toTypedArray()
        val sortOrderStr = if (sortOrder == 1) "sort_key COLLATE UNICODE_NATURAL" else "sort_key_alt COLLATE UNICODE_NATURAL"
        try {
            val cursor = resolver.query(uri, proj, where, selArgs, sortOrderStr)
            if (cursor != null) {
                cursor.use {
                    val c = it
                    while (c.moveToNext()) {
                        val contactId = c.getLong(0)
                        val date = c.getString(1)
                        val name = c.getString(2)
                        val birthdayType = c.getInt(3)
                        // The last flag is true only when the row's account type equals this exact
                        // package string.
                        val isVvic = "com.samsung.android.coreapps" == c.getString(4)
                        events.add(BirthdayEvent(contactId, date, name, birthdayType, isVvic))
                    }
                }
            }
        } catch (e: Exception) {
            // On an exception the error is logged and the events collected before it are still
            // returned.
            val msg = StringBuilder("getBirthdayEventList ")
            ExceptionLogger.log(e, msg, "ContactListDataSource")
        }
        return events
    }

    fun getContactList(nameType: Int, sortOrder: Int, limit: Int, signal: CancellationSignal?, accountFilter: AccountFilter?, visibleOnly: Boolean, includeProfile: Boolean, includeGroups: Boolean, includeFrequent: Boolean, includeDirectory: Boolean): CallLogCursor? {
        Logger2.debug("ContactListDataSource", "getContactList down1")
        // This plain list passes false for the game group and supervision flags of the index URI,
        // and -1 as the filter type with no search text to the selection builder.
        val uri = ContactsUris.buildIndexUri(accountFilter, includeProfile, includeGroups, false, includeFrequent, limit, includeDirectory, false, false)
        val proj = if (nameType == 1) ContactProjections.PRIMARY_NAME_PROJECTION else ContactProjections.ALTERNATE_NAME_PROJECTION
        val rawSel = DialerUtils.buildContactsSelection(accountFilter, false, visibleOnly, false, false, -1, null, false, null, false)
        // An account filter derived from the URI is appended only when either carrier feature is
        // on; otherwise the raw selection is used as built.
        val sel = if (CscFeatureUtil.isMultiCarrierOperator() || CscFeatureUtil.isCallRecordingEnabled()) {
            DialerUtils.appendAccountFilter(uri, rawSel)
        } else {
            rawSel
        }
        val orderBy = if (sortOrder == 1) "sort_key COLLATE UNICODE_NATURAL" else "sort_key_alt COLLATE UNICODE_NATURAL"
        return queryContacts(uri, proj, sel, orderBy, signal, DataMapper(22))
    }

    fun getContactListWithGameGroup(accountFilter: AccountFilter?, nameType: Int, sortOrder: Int, visibleOnly: Boolean, includeProfile: Boolean, includeGroups: Boolean, includeGameGroup: Boolean, includeFrequent: Boolean, includeDirectory: Boolean, excludeSim: Boolean, excludeSim2: Boolean, limit: Int, withPhoneOnly: Boolean, includeSupervision: Boolean, signal: CancellationSignal?): CallLogCursor? {
        DebugLog.logFlag("getContactList down2, includ GameGroup = ", "ContactListDataSource", includeGameGroup)
        // Differs from getContactList by forwarding the game group, supervision, SIM exclusion and
        // phone-only flags instead of fixed values.
        val uri = ContactsUris.buildIndexUri(accountFilter, includeProfile, includeGroups, includeGameGroup, includeFrequent, limit, includeDirectory, false, includeSupervision)
        val proj = if (nameType == 1) ContactProjections.PRIMARY_NAME_PROJECTION else ContactProjections.ALTERNATE_NAME_PROJECTION
        val rawSel = DialerUtils.buildContactsSelection(accountFilter, false, visibleOnly, excludeSim, excludeSim2, -1, null, withPhoneOnly, null, false)
        val sel = if (CscFeatureUtil.isMultiCarrierOperator() || CscFeatureUtil.isCallRecordingEnabled()) {
            DialerUtils.appendAccountFilter(uri, rawSel)
        } else {
            rawSel
        }
        val orderBy = if (sortOrder == 1) "sort_key COLLATE UNICODE_NATURAL" else "sort_key_alt COLLATE UNICODE_NATURAL"
        return queryContacts(uri, proj, sel, orderBy, signal, DataMapper(22))
    }

    fun getContactListByPrefix(prefix: String?, prefixField: Int, nameType: Int, sortOrder: Int, includeFrequent: Boolean, includeDummyGroup: Boolean, includeSim: Boolean, signal: CancellationSignal?): CallLogCursor? {
        val baseUri = ContactsUris.FILTER_URI

        // The trimmed text only decides between the index and the filter URI
        val queryText = if (prefix != null) {
            prefix.trim { it <= ' ' }
        } else {
            ""
        }

        // Empty trimmed text switches to the contacts URI with address book index, directory 0 and
        // starred union. Any other text uses the filter URI.
        val uriBuilder = if (TextUtils.isEmpty(queryText)) {
            val builder = ContactsContract.Contacts.CONTENT_URI.buildUpon()
            builder.appendQueryParameter("android.provider.extra.ADDRESS_BOOK_INDEX", "true")
            builder.appendQueryParameter("directory", "0")
            builder.appendQueryParameter("UnionStarred", "true")
            if (includeFrequent) {
                builder.appendQueryParameter("frequent", "true")
            }
            builder
        } else {
            // The path gets the untrimmed prefix, so " ann " is sent with its spaces even though
            // trimming picked this branch.
            ContactsUris.FILTER_URI.buildUpon()
                .appendPath(prefix)
                .appendQueryParameter("directory", "0")
                .appendQueryParameter("snippet_args", "")
                .appendQueryParameter("deferred_snippeting", "1")
        }

        if (includeDummyGroup) {
            uriBuilder.appendQueryParameter("dummyGroup", "true")
        }

        val uri = uriBuilder.build()
        val proj = if (nameType == 1) {
            ContactProjections.PRIMARY_NAME_PROJECTION
        } else {
            ContactProjections.ALTERNATE_NAME_PROJECTION
        }

        val selectionBuilder = StringBuilder()
        // The field is mapped through StringFormatter.ordinalOf: 1 requires an email, 2 a phone
        // number, 3 either of them. Any other value, or prefixField 0, adds no condition.
        if (prefixField != 0) {
            val field = StringFormatter.ordinalOf(prefixField)
            if (field == 1) {
                selectionBuilder.append("has_email>0")
            } else if (field == 2) {
                selectionBuilder.append("has_phone_number=1")
            } else if (field == 3) {
                selectionBuilder.append("(has_email>0 OR has_phone_number=1)")
            }
        }

        // The SIM exclusions are joined with AND only when a field condition exists, e.g. field 2
        // gives "has_phone_number=1 AND (link_type1 != 'vnd.sec.contact.sim') AND (link_type1 !=
        // 'vnd.sec.contact.sim2')". With neither condition an empty selection is sent.
        if (!includeSim) {
            if (!TextUtils.isEmpty(selectionBuilder)) {
                selectionBuilder.append(" AND ")
            }
            selectionBuilder.append('(')
                .append("link_type1 != 'vnd.sec.contact.sim'")
                .append(')')
                .append(" AND ")
                .append('(')
                .append("link_type1 != 'vnd.sec.contact.sim2'")
                .append(')')
        }
        val sel = selectionBuilder.toString()
        val orderBy = if (sortOrder == 1) "sort_key COLLATE UNICODE_NATURAL" else "sort_key_alt COLLATE UNICODE_NATURAL"
        return queryContacts(uri, proj, sel, orderBy, signal, DataMapper(22))
    }

    fun getContactListWithSupervision(accountFilter: AccountFilter?, nameType: Int, sortOrder: Int, visibleOnly: Boolean, includeProfile: Boolean, includeGroups: Boolean, includeGameGroup: Boolean, includeFrequent: Boolean, includeDirectory: Boolean, excludeSim: Boolean, excludeSim2: Boolean, limit: Int, withPhoneOnly: Boolean, supervisionAccount: String?, includeSupervision: Boolean, signal: CancellationSignal?): CallLogCursor? {
        // Runs two queries and merges them: the regular index, whose selection passes true as the
        // last builder flag, and the contacts of the supervision account type for
        // supervisionAccount.
        val phoneBookUri = ContactsUris.buildIndexUri(accountFilter, includeProfile, includeGroups, includeGameGroup, includeFrequent, limit, includeDirectory, false, includeSupervision)
        val altProj = ContactProjections.ALTERNATE_NAME_PROJECTION
        val primaryProj = ContactProjections.PRIMARY_NAME_PROJECTION

        var selProj = if (nameType == 1) primaryProj else altProj
        val phoneBookSel = DialerUtils.buildContactsSelection(accountFilter, false, visibleOnly, excludeSim, excludeSim2, -1, null, withPhoneOnly, null, true)
        val phoneBookSelection = if (CscFeatureUtil.isMultiCarrierOperator() || CscFeatureUtil.isCallRecordingEnabled()) {
            DialerUtils.appendAccountFilter(phoneBookUri, phoneBookSel)
        } else {
            phoneBookSel
        }
        val orderBy = if (sortOrder == 1) "sort_key COLLATE UNICODE_NATURAL" else "sort_key_alt COLLATE UNICODE_NATURAL"

        val phoneCursor = queryContacts(phoneBookUri, selProj, phoneBookSelection, orderBy, signal, DataMapper(22))

        val builder = ContactsContract.Contacts.CONTENT_URI.buildUpon()
            .appendQueryParameter("account_name", supervisionAccount)
            .appendQueryParameter("account_type", "com.google.android.gms.supervision")
        // The limit parameter is added only for positive values, so 0 or less leaves the
        // supervision query unbounded.
        if (limit > 0) {
            val limitText = limit.toString()
            builder.appendQueryParameter("limit", limitText)
        }
        val supUri = builder.build()

        selProj = if (nameType == 1) primaryProj else altProj
        // The supervision selection is built without the account filter, since the account is
        // already fixed by the URI parameters.
        val supSel = DialerUtils.buildContactsSelection(null, false, visibleOnly, excludeSim, excludeSim2, -1, null, withPhoneOnly, null, false)
        val supSelection = if (CscFeatureUtil.isMultiCarrierOperator() || CscFeatureUtil.isCallRecordingEnabled()) {
            DialerUtils.appendAccountFilter(supUri, supSel)
        } else {
            supSel
        }
        val supervisionCursor = queryContacts(supUri, selProj, supSelection, orderBy, signal, DataMapper(22))

        // Supervision rows come first in the merged cursor, so their section has to lead the index
        // titles and counts built below.
        val cursors = arrayOf<Cursor?>(supervisionCursor, phoneCursor)
        val mergeCursor = MergeCursor(cursors)
        val extras = Bundle()

        // The index extras are rebuilt only when both cursors exist. E.g. 2 supervision rows plus
        // phone titles [A,B] with counts [3,1] give titles [TRUSTED_CONTACTS,A,B] and counts
        // [2,3,1]. Otherwise the merged cursor gets an empty Bundle.
        if (supervisionCursor != null) {
            val supRaw = supervisionCursor.cursor
            if (phoneCursor != null) {
                val phoneRaw = phoneCursor.cursor
                val titles = ArrayList<String>()
                val counts = ArrayList<Int>()

                // Trusted contacts form their own section ahead of the regular index
                if (supRaw.count > 0) {
                    titles.add("TRUSTED_CONTACTS")
                    counts.add(supRaw.count)
                }

                if (phoneRaw.extras != null) {
                    val titleStrs = phoneRaw.extras.getStringArray("android.provider.extra.ADDRESS_BOOK_INDEX_TITLES")
                    if (titleStrs != null) {
                        Collections.addAll(titles, *titleStrs)
                    }
                    val countInts = phoneRaw.extras.getIntArray("android.provider.extra.ADDRESS_BOOK_INDEX_COUNTS")
                    if (countInts != null) {
                        for (c in countInts) {
                            counts.add(c)
                        }
                    }
                }

                // Both arrays are stored only if each list has entries, which keeps titles and
                // counts present or absent together.
                if (titles.isNotEmpty() && counts.isNotEmpty()) {
                    extras.putStringArray("android.provider.extra.ADDRESS_BOOK_INDEX_TITLES", titles.toTypedArray())
                    extras.putIntArray("android.provider.extra.ADDRESS_BOOK_INDEX_COUNTS", counts.stream().mapToInt(CountExtractor(3)).toArray())
                }
            }
        }
        mergeCursor.setExtras(extras)
        // A CallLogCursor is returned even when both queries failed, wrapping a merge of two null
        // cursors.
        return CallLogCursor(mergeCursor, DataMapper(22))
    }

    fun getFavoriteContactList(nameType: Int, sortOrder: Int, limit: Int, signal: CancellationSignal?, accountFilter: AccountFilter?, visibleOnly: Boolean, includeProfile: Boolean, excludeSim: Boolean, excludeSim2: Boolean, withPhoneOnly: Boolean): CallLogCursor? {
        // The index URI here turns off groups, game group, frequent and directory, and sets the
        // eighth flag to true.
        val uri = ContactsUris.buildIndexUri(accountFilter, includeProfile, false, false, false, limit, false, true, false)
        val proj = if (nameType == 1) {
            ContactProjections.PRIMARY_NAME_PROJECTION
        } else {
            ContactProjections.ALTERNATE_NAME_PROJECTION
        }
        val baseSel = DialerUtils.buildContactsSelection(accountFilter, false, visibleOnly, excludeSim, excludeSim2, -1, null, withPhoneOnly, null, false)
        // The starred condition is joined with AND only after a non-empty base, e.g. "" gives
        // "starred=1" and "x=1" gives "x=1 AND starred=1".
        val sel = if (!TextUtils.isEmpty(baseSel)) baseSel + " AND " else baseSel
        val finalSel = StringConcat.concatTwo(sel, "starred=1")
        val orderBy = if (sortOrder == 1) "sort_key COLLATE UNICODE_NATURAL" else "sort_key_alt COLLATE UNICODE_NATURAL"
        val cursor = queryContacts(uri, proj, finalSel, orderBy, signal, DataMapper(23))
        if (cursor != null) {
            // The tag is set only on a successful query; a failure still returns null untagged.
            cursor.tag = "favorite_contact_cursor"
        }
        return cursor
    }

    fun observeChanges(): Flowable<*> {
        val buffer = BufferChannel()
        // The observer gets a handler on the main looper, so its change callbacks run on the main
        // thread.
        val handler = Handler(Looper.getMainLooper())
        val callback = CallLogChangeObserver(handler, buffer, 5)
        Logger2.debug("ContactListDataSource", "listenChange - start")

        // The observer is registered on subscribe, each change is logged, and it is unregistered when the stream ends
        // (RxJava's doOnSubscribe / doOnNext / doFinally), kept as the latest change for slow subscribers.
        val groupList = buffer.doOnSubscribe(RegisterObserverConsumer(this, callback, 0))
        val groupCall = groupList.doOnNext(CallbackDispatcher(0, this))
        return groupCall.doFinally(UnregisterObserverRunnable(this, callback, 0)).toFlowable(BackpressureStrategy.LATEST)
    }

    fun searchContactList(query: String, accountFilter: AccountFilter?, directoryId: Long, searchType: Int, nameType: Int, sortOrder: Int, visibleOnly: Boolean, homophone: Boolean, excludeSim: Boolean, excludeSim2: Boolean, signal: CancellationSignal?): CallLogCursor? {
        // Only the trimmed query reaches the search URI, e.g. "  ann " searches for "ann".
        val trimQuery = query.trim { it <= ' ' }
        Logger2.info("ContactListDataSource", "searchContactList Query to local ContactsProvider")

        val baseUri = ContactsUris.FILTER_URI
        val uri = ContactsUris.buildSearchUri(trimQuery, searchType, directoryId)
        val builder = uri.buildUpon()
        builder.appendQueryParameter("snippet_args", "")
        builder.appendQueryParameter("deferred_snippeting", "1")
        builder.appendQueryParameter("full_matching_top", "true")
        builder.appendQueryParameter("middle_phone_number_search", "true")

        if (homophone) {
            builder.appendQueryParameter("homophone_requested", "true")
        }

        val searchUri = builder.build()
        val baseProj = if (nameType == 1) {
            ContactProjections.LOOKUP_PROJECTION
        } else {
            ContactProjections.LOOKUP_ALT_PROJECTION
        }
        // Works on a copy so the shared projection array is not altered, e.g. [a, snippet_type, b]
        // becomes [a, b, sec_primary_name_initial].
        val projList = baseProj.toMutableList()
        projList.remove("snippet_type")
        projList.add("sec_primary_name_initial")

        val finalProj = projList.toTypedArray()
        // The second builder flag is true only for search, unlike the list queries, and no text is
        // passed to the selection because matching is done through the URI.
        val sel = DialerUtils.buildContactsSelection(accountFilter, true, visibleOnly, excludeSim, excludeSim2, -1, null, false, null, false)
        val orderBy = if (sortOrder == 1) "sort_key COLLATE UNICODE_NATURAL" else "sort_key_alt COLLATE UNICODE_NATURAL"

        return queryContacts(searchUri, finalProj, sel, orderBy, signal, DataMapper(25))
    }
}

/** The contact projections this source queries with (app.projection.ContactProjections), under the names it uses. */
private object ContactProjections {
    /**
     * These custom getters read the table on every access instead of caching a reference.
     */
    val PRIMARY_NAME_PROJECTION: Array<String> get() = ContactProjectionTable.primaryNameProjection
    val ALTERNATE_NAME_PROJECTION: Array<String> get() = ContactProjectionTable.alternateNameProjection
    val LOOKUP_PROJECTION: Array<String> get() = ContactProjectionTable.lookupProjection
    val LOOKUP_ALT_PROJECTION: Array<String> get() = ContactProjectionTable.lookupAltProjection
}
