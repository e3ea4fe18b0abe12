/*
 * Supplies the contact list cursor for a search query. For directory 0 with Welnetix enabled, it
 * queries the Welnetix search URI with a selection, sort and frequently-searched count in a Bundle
 * and match flags in the URI. The result is accepted only when the provider is not indexing and
 * reports a count. A rejected result gives an empty cursor when phonetic, initial or fallback mode
 * was requested, and otherwise falls through to the data source's regular search.
 */
package app.contacts.list

import android.content.ContentResolver
import android.database.Cursor
import android.os.Bundle
import android.os.CancellationSignal
import app.contacts.uri.ContactsUris
import app.util.WelnetixSearchUri
import app.data.constants.SearchMode
import app.settings.SettingModel as SettingModelImpl
import app.mapping.CursorMapper
import app.Logger2
import app.util4.ModelNameUtils
import app.selection.SelectionBuilder
import app.projection.ContactProjections as ContactProjection
import com.samsung.android.dialtacts.model.data.DataCursor
import com.samsung.android.dialtacts.model.data.ContactFilterParams

/**
 * All constructor values are read fresh on each fetch() call, and the signal is passed to both
 * query paths.
 */
class WelnetixContactListSearch(
    val model: ContactModelDependencies,
    val directoryId: Long,
    val welnetixEnabled: Boolean,
    val frequentEnabled: Boolean,
    val query: String,
    val filter: ContactFilterParams,
    val limit: Int,
    val includeHidden: Boolean,
    val signal: CancellationSignal,
    val welnetixOptions: Set<SearchMode>,
    val includeOptional: Boolean,
) : ContactSupplier {

    /**
     * Welnetix search runs only for directory 0 with Welnetix enabled. Other directories, and any Welnetix
     * result that is not returned, fall through to the regular search at the end.
     */
    override fun fetch(): DataCursor? {
        // Welnetix searching
        if (directoryId == 0L && welnetixEnabled) {
            // The provider is asked for up to 3 frequently searched contacts only when the feature
            // and frequentEnabled are both on. Otherwise the count is 0.
            val useMax3Fcs = model.fscFeature.isEnabled() && frequentEnabled
            val displayOrder = (model.settings as SettingModelImpl).displayOrder
            val sortOrder = (model.settings as SettingModelImpl).sortOrder

            val bundle = Bundle().apply {
                putString(ContentResolver.QUERY_ARG_SQL_SELECTION,
                    SelectionBuilder.buildSelection(filter, true, includeHidden, false, false, -1, null, false, false, null))
                // sortOrder 1 sorts by sort_key, and any other value, such as 2, sorts by
                // sort_key_alt.
                putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER,
                    if (sortOrder == 1) "sort_key COLLATE UNICODE_NATURAL"
                    else "sort_key_alt COLLATE UNICODE_NATURAL")
                if (useMax3Fcs) {
                    putInt("set-max-fsc-count", 3)
                } else {
                    putInt("set-max-fsc-count", 0)
                }
            }
            val contactsUri = ContactsUris.CONTENT_URI
            val builder = WelnetixSearchUri.CONTENT_URI.buildUpon()
            // The query becomes a URI path segment, which Uri.Builder encodes.
            builder.appendPath(query)
                .appendQueryParameter("enable_transliterated_search", "true")
            // A limit of 0 or less adds no limit parameter.
            if (limit > 0) {
                builder.appendQueryParameter("limit", limit.toString())
            }
            builder.appendQueryParameter("snippet_args", "\u0001,\u0001,…,5").appendQueryParameter("deferred_snippeting", "1")
                .appendQueryParameter("full_matching_top", "true")
                .appendQueryParameter("middle_phone_number_search", "true")
            // The homophone flag is independent of the mode chain below.
            if (welnetixOptions.contains(SearchMode.HOMOPHONE_SEARCH)) {
                builder.appendQueryParameter("homophone_requested", "true")
            }
            // The first mode found wins, checked in the order DEFAULT, PHONETIC_MATCH,
            // INITIAL_SEARCH, FALLBACK_MATCH. With {PHONETIC_MATCH, INITIAL_SEARCH}, only phonetic
            // matching stays enabled. DEFAULT disables all three matchers.
            if (welnetixOptions.contains(SearchMode.DEFAULT)) {
                builder.appendQueryParameter("disable_phonetic_match", "true")
                    .appendQueryParameter("disable_fallback_match", "true")
                    .appendQueryParameter("disable_initial_search", "true")
            } else if (welnetixOptions.contains(SearchMode.PHONETIC_MATCH)) {
                builder.appendQueryParameter("disable_fallback_match", "true")
                    .appendQueryParameter("disable_initial_search", "true")
            } else if (welnetixOptions.contains(SearchMode.INITIAL_SEARCH)) {
                builder.appendQueryParameter("disable_phonetic_match", "true")
                    .appendQueryParameter("disable_fallback_match", "true")
            } else if (welnetixOptions.contains(SearchMode.FALLBACK_MATCH)) {
                builder.appendQueryParameter("disable_phonetic_match", "true")
                    .appendQueryParameter("disable_initial_search", "true")
            }

            // A displayOrder of 1 uses lookupProjection, and any other value uses
            // lookupAltProjection.
            val projection = if (displayOrder == 1) ContactProjection.lookupProjection
            else ContactProjection.lookupAltProjection

            val mapper = CursorMapper(5)
            var list: DataCursor? = null
            var queryCursor: Cursor? = null
            try {
                // A null cursor leaves list null, which leads to the rejection path below.
                queryCursor = model.contactListDataSource.resolver.query(builder.build(), projection, bundle, signal, )
                if (queryCursor != null) {
                    list = DataCursor(queryCursor, mapper)
                }
            } catch (e: Exception) {
                // Any exception closes the cursor and leaves list null, so the search continues as
                // a rejected result.
                queryCursor?.close()
            }
            Logger2.debug("ContactListSearchModel", "list is $list")

            val logStr = "searchContactList (directory:$directoryId)"
            Logger2.debug("ContactListSearchModel", "list is $list")
            if (list != null) {
                val extras = list.cursor.extras
                // -1 means the provider sent no count, and this is treated the same as indexing.
                val fscCount = extras.getInt("frequently_searched_contacts_count", -1)
                // 인덱싱 중이거나 자주 검색한 연락처 수를 받지 못하면 결과를 쓰지 않는다
                val isIndexing = extras.getBoolean("isIndexing") || fscCount == -1
                Logger2.info("ContactListSearchModel", "isIndexing : $isIndexing, cnt = ${list.cursor.count} fsc = $fscCount")
                // An accepted result is returned open, so the caller is responsible for closing
                // it.
                if (!isIndexing) {
                    ModelNameUtils.logConcat("Welnetix search ", logStr, " has meaningful result :", query,
                        "ContactListSearchModel")
                    return list
                }
            }
            Logger2.v("ContactListSearchModel", "Welnetix search $logStr result is null or under indexing or *canceled*")
            // Closes a rejected cursor before returning an empty one or falling back to the
            // regular search.
            list?.cursor?.close()

            // With phonetic, initial or fallback matching requested, an unusable Welnetix result
            // yields an empty DataCursor instead of the regular search.
            if (welnetixOptions.contains(SearchMode.PHONETIC_MATCH) || welnetixOptions.contains(SearchMode.INITIAL_SEARCH) || welnetixOptions.contains(SearchMode.FALLBACK_MATCH)) {
                return DataCursor()
            }
        }

        // This search is reached for non-zero directories, with Welnetix off, or when an unusable
        // Welnetix result had none of the three modes above.
        val displayOrder = (model.settings as SettingModelImpl).displayOrder
        val sortOrder = (model.settings as SettingModelImpl).sortOrder
        // The settings are read again here because this path also runs when the Welnetix block was
        // skipped.
        return model.contactListDataSource.searchContacts(query, filter, directoryId, limit, displayOrder, sortOrder,
            includeHidden, includeOptional, false, false, signal, )
    }
}
