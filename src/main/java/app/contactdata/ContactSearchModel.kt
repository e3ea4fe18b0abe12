/*
 * Searches contacts by name for a directory, first trying a provider filter query for the default
 * directory when welnetixEnabled is set, and otherwise using the contact list data source. fetch
 * builds that provider query from settings, preferences and the requested NameSearchMode set. It
 * then reads the cursor's extras to decide whether the result can be used. An unusable result is
 * closed and replaced either by an empty cursor or by the local search. The private extensions at
 * the end map the names fetch calls onto DialerUtils.buildContactsSelection,
 * ContactsUris.FILTER_URI and ContactListDataSource.searchContactList.
 */
package app.contactdata

import android.content.ContentResolver
import android.database.Cursor
import android.os.Bundle
import android.os.CancellationSignal
import android.provider.ContactsContract
import app.Logger2
import com.samsung.android.dialtacts.model.data.CallLogCursor
// The contacts selection builder is DialerUtils.buildContactsSelection (see buildSelection below).
import app.dialer.contacts.DialerUtils as ContactFilterType
import logging.LogFormatter
import sim.DataMapper as CursorMapper
import app.projection.ContactProjections
// The contacts filter URI (content://com.android.contacts/contacts_list/filter/) is ContactsUris.FILTER_URI.
import app.contacts4.ContactsUris as SearchUris
import provider.uris.NameSearchMode
import app.settings.SettingModel
import java.util.EnumSet

/**
 * Runs a contact name search. For the default directory with welnetixEnabled, the provider filter
 * search is tried first. Its result is returned only when the provider is not indexing.
 */
class ContactSearchModel(
    private val directoryId: Long,
    private val welnetixEnabled: Boolean,
    private val queryParams: ContactRepository,
    private val frequentlySearch: Boolean,
    private val query: String,
    private val fuzzyMatch: Boolean,
    private val cancellationSignal: CancellationSignal?,
    private val searchModes: EnumSet<NameSearchMode>,
    private val extendedSearch: Boolean
) : ContactQuery {

    /**
     * queryParams.settings must be a SettingModel, since both the provider path and the local path
     * cast it.
     */
    override fun fetch(): CallLogCursor? {
        val ds = queryParams.contactsDataSource
        val sm = queryParams.settings
        val frequentlyValue: Int

        // Other directories, or welnetixEnabled false, go straight to the local search at the end.
        if (directoryId == ContactsContract.Directory.DEFAULT) {
            if (welnetixEnabled) {
                // Frequently searched contacts are requested only when the preference (default
                // true) is on and frequentlySearch is set; that gives a cap of 3 in
                // set-max-fsc-count, otherwise 0.
                if (queryParams.preferences.getBoolean(
                        "frequently_search_enabled",
                        true
                    )
                ) {
                    frequentlyValue =
                        if (frequentlySearch) 1 else 0
                } else {
                    frequentlyValue = 0
                }

                val listQueryStartTime = System.currentTimeMillis()
                val settingModel = sm as SettingModel
                val sortType = settingModel.displayOrder
                val orderBy = settingModel.sortOrder
                // Only filterAccounts (true) and fuzzyMatch (third argument) are set; no account
                // filter, type, name or ids are passed.
                val selection = ContactFilterType.buildSelection(
                    null as String?, true, fuzzyMatch, false,
                    false, -1, null as String?, false, null as String?, false
                )
                val sortOrder = if (orderBy == 1)
                    "sort_key COLLATE UNICODE_NATURAL"
                else
                    "sort_key_alt COLLATE UNICODE_NATURAL"

                // The selection and sort order travel in a query-args Bundle, together with
                // provider-specific keys for starred-on-top and the frequently-searched cap.
                val selectionArgs = Bundle()
                selectionArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
                selectionArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder)
                selectionArgs.putBoolean("set-starred-on-top", true)
                if (frequentlyValue == 1) {
                    selectionArgs.putInt("set-max-fsc-count", 3)
                } else {
                    selectionArgs.putInt("set-max-fsc-count", 0)
                }

                val baseUri = SearchUris.filterUri
                val builder = baseUri.buildUpon()
                // The query text becomes an encoded path segment; a limit of Int.MAX_VALUE leaves
                // the result size to the provider.
                builder.appendPath(query)
                builder.appendQueryParameter("enable_transliterated_search", "true")
                builder.appendQueryParameter("limit", Int.MAX_VALUE.toString())
                builder.appendQueryParameter("snippet_args", "\u0001,\u0001,\u2026,5")
                builder.appendQueryParameter("deferred_snippeting", "1")
                builder.appendQueryParameter("full_matching_top", "true")
                builder.appendQueryParameter("middle_phone_number_search", "true")
                if (searchModes.contains(NameSearchMode.HOMOPHONE_SEARCH)) {
                    builder.appendQueryParameter("homophone_requested", "true")
                }
                // DEFAULT is checked first and disables phonetic, fallback and initial matching;
                // otherwise the first of PHONETIC_MATCH, INITIAL_SEARCH and FALLBACK_MATCH found
                // stays enabled and the other two are disabled. E.g. {INITIAL_SEARCH,
                // FALLBACK_MATCH} takes the INITIAL_SEARCH branch, and an empty set appends none
                // of these flags.
                val isDefaultMode = searchModes.contains(NameSearchMode.DEFAULT)
                if (isDefaultMode) {
                    builder.appendQueryParameter("disable_phonetic_match", "true")
                    builder.appendQueryParameter("disable_fallback_match", "true")
                    builder.appendQueryParameter("disable_initial_search", "true")
                } else if (searchModes.contains(NameSearchMode.PHONETIC_MATCH)) {
                    builder.appendQueryParameter("disable_fallback_match", "true")
                    builder.appendQueryParameter("disable_initial_search", "true")
                } else if (searchModes.contains(NameSearchMode.INITIAL_SEARCH)) {
                    builder.appendQueryParameter("disable_phonetic_match", "true")
                    builder.appendQueryParameter("disable_fallback_match", "true")
                } else if (searchModes.contains(NameSearchMode.FALLBACK_MATCH)) {
                    builder.appendQueryParameter("disable_phonetic_match", "true")
                    builder.appendQueryParameter("disable_initial_search", "true")
                }

                val builtUri = builder.build()
                // displayOrder 1 picks lookupProjection, any other value lookupAltProjection; the
                // mutable copy gets sec_primary_name_initial added without changing the shared
                // array.
                val baseProjection = if (sortType == 1)
                    ContactProjections.lookupProjection
                else
                    ContactProjections.lookupAltProjection
                val projList = baseProjection.toMutableList()
                projList.add("sec_primary_name_initial")
                val projection = projList.toTypedArray()

                val clmapper = CursorMapper(25)
                var cursor: Cursor? = null
                var list: CallLogCursor? = null
                try {
                    // If the query throws, including when cancellationSignal is cancelled, list
                    // stays null and the result counts as unusable below.
                    cursor = ds.resolver.query(builtUri, projection, selectionArgs, cancellationSignal)
                    if (cursor != null) {
                        list = CallLogCursor(cursor, clmapper)
                    }
                } catch (e: Exception) {
                    cursor?.close()
                }
                val listQueryDuration = System.currentTimeMillis() - listQueryStartTime
                val queryLabel = "searchContactList (directory:$directoryId)"
                var usableResult = true
                if (list != null) {
                    try {
                        val cnt = list.cursor.count
                        Logger2.verbose(TAG, "list is $list size : $cnt")
                        val extras = list.cursor.extras
                        // A missing frequently-searched count (-1) is treated like the provider
                        // reporting isIndexing, so such a result is never returned.
                        var isIndexing = extras.getBoolean("isIndexing", false)
                        val freqSearchesCnt =
                            extras.getInt("frequently_searched_contacts_count", -1)
                        val favoriteSearchCnt =
                            extras.getInt("starred_searched_contacts_count", -1)
                        if (freqSearchesCnt == -1) {
                            isIndexing = true
                        }
                        Logger2.info(
                            TAG,
                            "isIndexing : $isIndexing, cnt = ${list.cursor.count} fsc = $freqSearchesCnt fav = $favoriteSearchCnt"
                        )
                        if (isIndexing) {
                            usableResult = false
                        } else {
                            Logger2.secureInfo(
                                TAG,
                                "Welnetix search $queryLabel has meaningful result :$query"
                            )
                        }
                    } catch (ex: Throwable) {
                        // Reading the extras goes over the binder and can fail when they are too large;
                        // the result is still used then.
                        LogFormatter.log("Binder Transaction Failed, Extras too big", ex.message, TAG)
                    }
                } else {
                    Logger2.verbose(TAG, "list is null")
                    usableResult = false
                }
                if (!usableResult) {
                    Logger2.secureWarn(
                        TAG,
                        "Welnetix search $queryLabel result is null or under indexing or *canceled*"
                    )
                }
                Logger2.info(
                    TAG,
                    "searchContactList SOURCE=WELNETIX elapsed=${listQueryDuration}ms usable=$usableResult count=${if (list == null) "null" else list.cursor.count.toString()}"
                )
                // A usable provider result is returned as it is; an unusable one has its cursor
                // closed here.
                if (usableResult) return list
                list?.cursor?.close()
                // When any non-default mode is requested, an unusable provider result yields an
                // empty cursor instead of the local search; only DEFAULT or an empty set falls
                // through.
                if (searchModes.contains(NameSearchMode.PHONETIC_MATCH)
                    || searchModes.contains(NameSearchMode.INITIAL_SEARCH)
                    || searchModes.contains(NameSearchMode.FALLBACK_MATCH)
                ) {
                    return CallLogCursor()
                }
            }
        }
        // The local search runs for other directories, when welnetixEnabled is false, or after an
        // unusable provider result in default mode; it passes Int.MAX_VALUE as the limit, with
        // fuzzyMatch and extendedSearch as given.
        val contactsListQueryStartTime = System.currentTimeMillis()
        val settingModel = sm as SettingModel
        val res = ds.searchContacts(
            query,
            null as String?,
            directoryId,
            Int.MAX_VALUE,
            settingModel.displayOrder,
            settingModel.sortOrder,
            fuzzyMatch,
            extendedSearch,
            false,
            false,
            cancellationSignal
        )
        // The cursor count is not read here, so the logged time covers only getting the cursor.
        Logger2.info(
            TAG,
            "searchContactList SOURCE=LOCAL elapsed=${System.currentTimeMillis() - contactsListQueryStartTime}ms (cursor count read deferred)"
        )
        return res
    }

    companion object {
        private const val TAG = "ContactListSearchModel"
    }
}

/**
 * The filter query's selection: DialerUtils.buildContactsSelection under the name this model calls it (the
 * same ten values; the account ids come as a list or nothing).
 */
private fun ContactFilterType.Companion.buildSelection(
    accountFilter: Any?,
    filterAccounts: Boolean,
    requirePhoneNumber: Boolean,
    filterSim: Boolean,
    filterSim2: Boolean,
    accountType: Int?,
    accountName: String?,
    useGroupSubQuery: Boolean,
    accountIds: Any?,
    excludeSupervisedPeople: Boolean
): String = buildContactsSelection(
    accountFilter as com.samsung.android.dialtacts.model.data.AccountFilter?, filterAccounts, requirePhoneNumber,
    filterSim, filterSim2, accountType, accountName, useGroupSubQuery,
    (accountIds as List<*>?)?.map { it.toString() }, excludeSupervisedPeople
)

/** The contacts filter URI the search queries (with the query appended as a path segment). */
private val SearchUris.filterUri: android.net.Uri
    get() = FILTER_URI

/**
 * The local name search under the name this model calls it: ContactListDataSource.searchContactList,
 * the same eleven values in the same order (the fourth is the result limit; no account filter is
 * passed here, so the second is always null).
 */
private fun dialer.contacts.ContactListDataSource.searchContacts(
    query: String,
    @Suppress("UNUSED_PARAMETER") accountFilter: String?,
    directoryId: Long,
    limit: Int,
    nameType: Int,
    sortOrder: Int,
    visibleOnly: Boolean,
    homophone: Boolean,
    excludeSim: Boolean,
    excludeSim2: Boolean,
    signal: CancellationSignal?
): CallLogCursor? = searchContactList(
    query,
    null,
    directoryId,
    limit,
    nameType,
    sortOrder,
    visibleOnly,
    homophone,
    excludeSim,
    excludeSim2,
    signal
)
