package app.contacts.source

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.text.TextUtils
import app.calllog3.CallLogChangeObserver
import app.Logger2
import app.contacts.uri.ContactsUris
import app.mapping.CursorMapper
// The contacts selection builder is DialerUtils.buildContactsSelection (its last two arguments in the other order).
import app.dialer.contacts.DialerUtils as DialerHelper
import app.regex.StringUtils
import io.reactivex.rxjava3.core.BackpressureStrategy
import com.samsung.android.dialtacts.model.data.AccountFilter
import com.samsung.android.dialtacts.model.data.DataCursor
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.function.Function
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Flowable
import app.parcel4.StringFormatter
import app.projection.ContactProjections as ContactProjection

/**
 * Turns contact-list, filter-search and lookup-search requests into contacts provider queries on
 * the given resolver. Each request method builds a URI with query parameters, a selection string
 * and a collated sort key. The cursor-returning methods then pass through queryCursor, which wraps
 * the result in a DataCursor.
 */
class ContactListDataSource(val resolver: ContentResolver) {

    /**
     * Builds the main contact list query from the account filter. Each boolean flag adds at most
     * one URI parameter or selection switch, and any provider failure comes back as null.
     */
    fun getContactList(
        accounts: AccountFilter,
        displayOrder: Int,
        sortOrder: Int,
        searchPosition: Boolean,
        onlyIndexKey: Boolean,
        starred: Boolean,
        groupStarred: Boolean,
        emergencyStarred: Boolean,
        trashStarred: Boolean,
        ignorePlaceholder: Boolean,
        ignoreGroup: Boolean,
        limit: Int,
        hasNumbers: Boolean,
        canBeSaved: Boolean,
        cancel: CancellationSignal?
    ): DataCursor? {
        Logger2.log("ContactListDataSource", "getContactList down")
        // The address book index parameter is always requested. The account filter alone decides
        // the base URI.
        val baseUri = ContactsUris.buildContactsUri(accounts).buildUpon()
            .appendQueryParameter("android.provider.extra.ADDRESS_BOOK_INDEX", "true")
        // Each true flag appends one parameter with the value "true", and a false flag appends
        // nothing. The parameter names come out as written here, e.g. starred adds "recently" and
        // onlyIndexKey adds "frequent".
        if (trashStarred) baseUri.appendQueryParameter("UnionStarred", "true")
        if (onlyIndexKey) baseUri.appendQueryParameter("frequent", "true")
        if (groupStarred) baseUri.appendQueryParameter("dummyGroup", "true")
        if (starred) baseUri.appendQueryParameter("recently", "true")
        if (emergencyStarred) baseUri.appendQueryParameter("secDummyStarred", "true")
        // A limit of zero or less sends no limit at all. A limit of 50 adds "limit=50".
        if (limit > 0) {
            baseUri.appendQueryParameter("limit", limit.toString())
        }
        val uri = baseUri.build()
        // Only displayOrder 1 selects the primary-name projection. Every other value, 0 included,
        // selects the alternate one.
        val projection = if (displayOrder == 1) ContactProjection.primaryNameProjection else ContactProjection.alternateNameProjection
        // In the helper's positional slots, searchPosition, ignorePlaceholder and ignoreGroup fill
        // the three switch arguments, and hasNumbers and canBeSaved fill the last two flags. The
        // account flag is fixed at false, the type at -1, and the name and id list at null.
        var selection: String = DialerHelper.buildSelection(
            accounts,
            false,
            searchPosition,
            ignorePlaceholder,
            ignoreGroup,
            -1,
            null,
            hasNumbers,
            canBeSaved,
            null
        )
        // Hide contacts linked to the Call Protect / Whitepages accounts in the plain contacts list
        if (CscFeatureUtil.getEnableWhitepages() || CscFeatureUtil.getEnableCallProtect()) {
            // Every "/" is stripped before matching, so "/contacts/filter" becomes
            // "contactsfilter". A URI with no path leaves this null.
            val encodedPath = uri.path?.let { StringUtils.replace(it, "/", "") }
            val matchesDataGroupBy = encodedPath?.let { StringUtils.contains(it, "data_groupby") } ?: false
            val matchesIceContacts = encodedPath?.let { StringUtils.contains(it, "ICEcontacts") } ?: false
            // A null path counts as a contacts match, while the two exclusions default to false. A
            // path-less URI therefore still gets the restriction.
            val matchesContacts = encodedPath?.let { StringUtils.contains(it, "contacts") } ?: true
            // The "ICEcontacts" and "data_groupby" checks are needed because "ICEcontacts" also
            // contains "contacts". Without them that path would pass the last test too.
            if (!matchesDataGroupBy && !matchesIceContacts && matchesContacts) {
                // When both features are enabled, the call-protect restriction is the one applied.
                val restriction = if (CscFeatureUtil.getEnableCallProtect())
                    "link_type1 != 'com.att.callprotect.account'"
                else
                    "link_type1 != 'com.whitepages.nameid.account'"
                val selString = selection
                // A blank selection takes the restriction alone. A selection that already contains
                // it stays as it is, so the clause is never added twice. Any other selection is
                // joined with AND.
                selection = if (TextUtils.isEmpty(selString.trim { it <= ' ' })) {
                    selString + restriction
                } else if (!StringUtils.contains(selString, restriction)) {
                    "$selection AND $restriction"
                } else {
                    selString
                }
            }
        }
        // sortOrder 1 sorts on sort_key and any other value on sort_key_alt. Both use the natural
        // Unicode collation.
        val baseSort = if (sortOrder == 1) "sort_key" else "sort_key_alt"
        val sortString = "$baseSort COLLATE UNICODE_NATURAL"
        // No selection arguments are passed, so every value in the selection must already be
        // literal SQL.
        return queryCursor(
            uri,
            projection,
            selection,
            sortString,
            cancel,
            CursorMapper(3)
        )
    }

    /**
     * Builds either a full-list URI or a filter URI, depending on whether the trimmed query is
     * empty. It then ANDs together the list-state, excluded-id and SIM clauses.
     */
    fun getContactsByQuery(
        query: String?,
        listState: Int,
        displayOrder: Int,
        sortOrder: Int,
        selectedIds: List<Number>?,
        starred: Boolean,
        frequentlyContacted: Boolean,
        simMicroSd: Boolean,
        cancel: CancellationSignal,
        limit: Int
    ): DataCursor? {
        val BASE_CONTACTS_URI = ContactsUris.CONTACTS_FILTER_URI
        // A null query is treated the same as a blank one.
        val trimmedQuery = query?.trim { it <= ' ' } ?: ""
        val builder: Uri.Builder
        var selection: String? = null

        // With no query text, the plain contacts URI on the default directory is used. Only this
        // branch can add "frequent", when starred is set.
        if (TextUtils.isEmpty(trimmedQuery)) {
            builder = ContactsContract.Contacts.CONTENT_URI.buildUpon()
                .appendQueryParameter("android.provider.extra.ADDRESS_BOOK_INDEX", "true")
                .appendQueryParameter(ContactsContract.DIRECTORY_PARAM_KEY,
                    ContactsContract.Directory.DEFAULT.toString())
                .appendQueryParameter("UnionStarred", "true")
            if (starred) {
                builder.appendQueryParameter("frequent", "true")
            }
        } else {
            // With query text, the query as passed is appended as a path segment of the filter
            // URI, with deferred snippeting enabled.
            builder = BASE_CONTACTS_URI.buildUpon()
                .appendPath(query)
                .appendQueryParameter(ContactsContract.DIRECTORY_PARAM_KEY,
                    ContactsContract.Directory.DEFAULT.toString())
                .appendQueryParameter("snippet_args", "")
                .appendQueryParameter("deferred_snippeting", "1")
        }

        // This parameter is added in both branches, unlike "frequent".
        if (frequentlyContacted) {
            builder.appendQueryParameter("dummyGroup", "true")
        }
        if (limit > 0) {
            builder.appendQueryParameter("limit", limit.toString())
        }

        val uri = builder.build()
        val projection = if (displayOrder == 1) ContactProjection.primaryNameProjection else ContactProjection.alternateNameProjection

        // Each later block adds " AND " only when something is already present, so the selection
        // never starts with a dangling AND.
        val selectionBuilder = StringBuilder()
        // listState 0 adds no clause. Otherwise the ordinal from StringFormatter picks the clause,
        // and a value outside 1 to 7 adds nothing.
        if (listState != 0) {
            when (StringFormatter.ordinal(listState)) {
                1 -> selectionBuilder.append("has_email>0")
                2 -> selectionBuilder.append("has_phone_number=1")
                3 -> selectionBuilder.append("(has_email>0 OR has_phone_number=1)")
                4 -> selectionBuilder.append(
                    "has_phone_number=1 AND _id not in (Select contact_id from emergency, view_data" +
                            " where default_emergency=3 and phone_data_id is not null and view_data._id=phone_data_id)"
                )
                5 -> selectionBuilder.append(
                    "has_phone_number=1 AND _id IN " +
                            "(SELECT contacts._id " +
                            "FROM contacts " +
                            "JOIN raw_contacts ON (contacts._id=raw_contacts.contact_id) " +
                            "JOIN data ON (raw_contacts._id=data.raw_contact_id) " +
                            "JOIN mimetypes ON (data.mimetype_id=mimetypes._id) " +
                            "WHERE mimetype='vnd.android.cursor.item/phone_v2' AND (data2 == '5' OR data2 == '4'))"
                )
                6 -> selectionBuilder.append(
                    "has_phone_number=1 AND _id IN " +
                            "(SELECT contacts._id " +
                            "FROM contacts " +
                            "JOIN raw_contacts ON (contacts._id=raw_contacts.contact_id) " +
                            "JOIN data ON (raw_contacts._id=data.raw_contact_id) " +
                            "JOIN mimetypes ON (data.mimetype_id=mimetypes._id) " +
                            "WHERE mimetype='vnd.sec.cursor.item/samsung_easysignup' AND (data3 != 1 OR data3 IS NULL))"
                )
                7 -> selectionBuilder.append(
                    "has_phone_number=1 AND _id IN " +
                            "(SELECT contacts._id " +
                            "FROM contacts " +
                            "JOIN raw_contacts ON (contacts._id=raw_contacts.contact_id) " +
                            "JOIN data ON (raw_contacts._id=data.raw_contact_id) " +
                            "JOIN mimetypes ON (data.mimetype_id=mimetypes._id) " +
                            "WHERE mimetype='vnd.sec.cursor.item/samsung_easysignup' AND data2&0x100  == 0x100 )"
                )
            }
        }

        // A null or empty list excludes nothing. The ids 3 and 7 give "_id not in ('3','7')".
        if (!selectedIds.isNullOrEmpty()) {
            if (!TextUtils.isEmpty(selectionBuilder)) selectionBuilder.append(" AND ")
            val idSb = StringBuilder()
            for (id in selectedIds) {
                // toLong drops any fraction, so a Double 3.9 is written as 3.
                val v = id.toLong()
                if (idSb.isNotEmpty()) idSb.append("','")
                idSb.append(v)
            }
            selectionBuilder.append("_id not in ('").append(idSb.toString()).append("')")
        }

        // Unless simMicroSd is set, contacts of both SIM link types are left out.
        if (!simMicroSd) {
            if (!TextUtils.isEmpty(selectionBuilder)) selectionBuilder.append(" AND ")
            selectionBuilder.append('(')
                .append("link_type1 != 'vnd.sec.contact.sim'")
                .append(')')
                .append(" AND ")
                .append('(')
                .append("link_type1 != 'vnd.sec.contact.sim2'")
                .append(')')
        }

        // If no clause applied, the selection is an empty string rather than null.
        selection = selectionBuilder.toString()

        val baseSort = if (sortOrder == 1) "sort_key" else "sort_key_alt"
        val sortString = "$baseSort COLLATE UNICODE_NATURAL"
        return queryCursor(
            uri,
            projection,
            selection,
            sortString,
            cancel,
            CursorMapper(3)
        )
    }

    /**
     * Counts matching contact ids by running the query directly rather than through queryCursor.
     * It returns 0 both for no matches and for a null cursor or exception.
     */
    fun countContacts(
        listener: AccountFilter,
        minStarred: Int?,
        query: String?,
        showFrequentlyContacted: Boolean,
        customContactIds: ArrayList<*>?
    ): Int {
        val selection = DialerHelper.buildSelection(
            listener, false, showFrequentlyContacted, false, false,
            minStarred, query, false, false, customContactIds
        )

        // The query becomes the single LIKE argument, so "ann" is sent as "%ann%". A null query
        // sends no arguments.
        val args = if (query == null) null else arrayOf("%$query%")
        try {
            val cursor = resolver.query(
                ContactsUris.buildContactsUri(listener),
                arrayOf("_id"),
                selection,
                args,
                null
            )
            // use closes the cursor after reading its count. Because use is inline, the return
            // inside it leaves countContacts.
            cursor?.use { return it.count }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only when the provider returned no cursor or the query threw.
        return 0
    }

    /**
     * The trimmed text of accounts is the search term. Unlike the list query, the selection here
     * is built with the account flag set to true.
     */
    fun searchContacts(
        accounts: String,
        listener: AccountFilter,
        queryContactId: Long,
        displayOrder: Int,
        sortOrder: Int,
        limit: Int,
        showContactList: Boolean,
        showFrequentlyContacted: Boolean,
        filterLanguage: Boolean,
        filterEmail: Boolean,
        cancel: CancellationSignal
    ): DataCursor? {
        val query = accounts.trim { it <= ' ' }
        val builder = ContactsUris.buildSearchUri(query, displayOrder, queryContactId)
            .buildUpon()
            .appendQueryParameter("snippet_args", "")
            .appendQueryParameter("deferred_snippeting", "1")
            .appendQueryParameter("full_matching_top", "true")
            .appendQueryParameter("middle_phone_number_search", "true")
        // showFrequentlyContacted adds a homophone request parameter to the search URI.
        if (showFrequentlyContacted) builder.appendQueryParameter("homophone_requested", "true")
        val uri = builder.build()

        // The projection follows sortOrder, while the sort key follows limit: only limit 1 sorts
        // on sort_key.
        return queryCursor(
            uri,
            if (sortOrder == 1) ContactProjection.lookupProjection else ContactProjection.lookupAltProjection,
            DialerHelper.buildSelection(
                listener, true, showContactList, filterLanguage, filterEmail,
                -1, null, false, false, null
            ),
            if (limit == 1) "sort_key COLLATE UNICODE_NATURAL" else "sort_key_alt COLLATE UNICODE_NATURAL",
            cancel,
            CursorMapper(5)
        )
    }

    /**
     * Each call makes a new subject. Subscribing hands this source and the observer to
     * RegisterObserverConsumer, every event passes through CallbackDispatcher, and termination or
     * cancellation runs UnregisterObserverRunnable. LATEST keeps only the newest event when the
     * subscriber falls behind.
     */
    fun observeChanges(): Flowable<*> =
        PublishSubject.create<Any>().let { sink ->
            val handler2 = CallLogChangeObserver(Handler(Looper.getMainLooper()), sink, 6)

            Logger2.log("ContactListDataSource", "listenChange - start")

            sink.doOnSubscribe(RegisterObserverConsumer(this, handler2, 0))
                .doOnNext(CallbackDispatcher(0, this))
                .doFinally(UnregisterObserverRunnable(this, handler2, 0))
                .toFlowable(BackpressureStrategy.LATEST)
        }

    /**
     * The cursor-returning methods share this method: it runs the query with no selection
     * arguments and wraps the cursor with the given transform. A null cursor or any exception,
     * including a cancelled query, yields null.
     */
    fun queryCursor(
        uri: Uri,
        projection: Array<String>,
        selection: String?,
        sort: String?,
        cancel: CancellationSignal?,
        transform: Function<*, *>
    ): DataCursor? {
        var cursor: Cursor? = null
        return try {
            cursor = resolver.query(uri, projection, selection, null, sort, cancel)
            if (cursor == null) return null
            DataCursor(cursor, transform)
        } catch (e: Exception) {
            // Closes a cursor that was obtained before DataCursor construction failed, so it does
            // not leak.
            cursor?.close()
            null
        }
    }
}

/**
 * The contacts selection under the name this source calls it: DialerUtils.buildContactsSelection,
 * whose account ids and supervision flag come in the other order (the same ten values: the filter,
 * the account/phone/SIM switches, the preferred-SIM type and account name with its one LIKE
 * argument, the group sub-query flag).
 */
private fun DialerHelper.Companion.buildSelection(
    accountFilter: AccountFilter?,
    filterAccounts: Boolean,
    requirePhoneNumber: Boolean,
    filterSim: Boolean,
    filterSim2: Boolean,
    accountType: Int?,
    accountName: String?,
    useGroupSubQuery: Boolean,
    excludeSupervisedPeople: Boolean,
    accountIds: List<*>?
): String = buildContactsSelection(
    accountFilter, filterAccounts, requirePhoneNumber, filterSim, filterSim2, accountType, accountName,
    useGroupSubQuery, accountIds?.map { it.toString() }, excludeSupervisedPeople
)
