/*
 * Builds and runs a contact list query. queryContacts picks the content URI, the name projection
 * and the sort column from its arguments, asks computeSelection for the WHERE text, and hands all
 * of it to queryExecutor.queryCursor. computeSelection joins up to three clauses with " AND ": a
 * display-mode clause, an excluded-id list and an account clause, each added only when it applies.
 */
package app.contacts.list
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils
import app.contacts.data.ContactSource as CallerIdCache
import app.contacts.filter.FilterUriHelper
import app.projection.ContactProjections as ContactProjection
import dialer.contacts.ContactListDataSource
import app.feature.FeatureLifecycle
import app.mapping.CursorMapper
import app.rcs.datasource.RcsDataSource
import com.samsung.android.dialtacts.model.data.ContactListFilter
import com.samsung.android.dialtacts.model.data.DataCursor
import java.util.StringTokenizer
import app.parcel4.StringFormatter
import provider.uris.ContactsUris

// ContactQueryBuilder members that nothing calls (nothing constructs ContactQueryBuilder; TaggedHolder reads only its
// companion URIs, and ContactMarker declares no queryContacts). Moved aside unchanged; out of the build.
internal class ContactQueryBuilderLegacyMembers(
    val queryExecutor: ContactListDataSource,
    val settingModel: FeatureLifecycle,
    val contactListFilterModel: ContactListFilterModel,
    val sortOrderModel: RcsDataSource,
    val contactsRepository: CallerIdCache
) {
    var rcsEnabled = false

    override fun queryContacts(
        query: String?,
        filter: ContactListFilter?,
        column: Int,
        sortOrder: Int,
        displayOrder: Int,
        excludeIds: String?,
        includeNullColumnSort: Boolean,
        dualRcsType: Int
    ): DataCursor {

        // rcsEnabled is set just before it is read, so baseUri is ContactsUris.RCS on every call
        // and the field stays true afterwards.
        this.rcsEnabled = true
        val baseUri = if (rcsEnabled) ContactsUris.RCS else ContactsUris.NORMAL

        // A null or empty query browses through contentUri with the default directory and the
        // address book index requested; a non-empty one goes to filterUri with the text as the
        // last path segment, and only rcsType is added on both paths.
        val uriBuilder = if (query.isNullOrEmpty()) {
            (baseUri.contentUri as Uri).buildUpon().apply {
                appendQueryParameter("directory", ContactsContract.Directory.DEFAULT.toString())
                appendQueryParameter("android.provider.extra.ADDRESS_BOOK_INDEX", "true")
                if (dualRcsType == 1) appendQueryParameter("rcsType", dualRcsType.toString())
                if (includeNullColumnSort) appendQueryParameter("UnionStarred", "true")
                // Filter type 0 puts its parameters on the browse URI here; during a search the
                // same type is applied instead as the account subquery in computeSelection, where
                // hasNameFilter is then true.
                if (filter != null && filter.type == 0) {
                    FilterUriHelper.applyFilterParams(filter, this)
                }
            }
        } else {
            (baseUri.filterUri as Uri).buildUpon().apply { appendPath(query) }.apply {
                if (dualRcsType == 1) appendQueryParameter("rcsType", dualRcsType.toString())
            }
        }
        val contactsUri = uriBuilder.build()
        // column 1 selects the primary-name projection and any other value the alternate one;
        // sortOrder 1 likewise selects sort_key and any other value sort_key_alt.
        val projection =
            if (column == 1) ContactProjection.primaryNameProjection else ContactProjection.alternateNameProjection
        val hasNameFilter = !TextUtils.isEmpty(query)
        val selection = computeSelection(hasNameFilter, filter, displayOrder, excludeIds)
        val sortOrderColumn =
            if (sortOrder == 1) "sort_key COLLATE UNICODE_NATURAL" else "sort_key_alt COLLATE UNICODE_NATURAL"

        return queryExecutor.queryCursor(
            contactsUri,
            projection,
            selection,
            sortOrderColumn,
            null,
            CursorMapper(3)
        )
    }

    private fun computeSelection(
        hasNameFilter: Boolean,
        filter: ContactListFilter?,
        displayOrder: Int,
        excludeIds: String?
    ): String {
        val selection = StringBuilder()
        // The mask 1 keeps contacts with an email, 2 those with a phone number, 3 those with
        // either, and 4 those with a phone number minus any listed in the emergency table with
        // default_emergency 3 and a phone data row; any other value adds no clause.
        val displayOrderMask: Int = StringFormatter.displayModeOf(displayOrder)
        when (displayOrderMask) {
            1 -> selection.append("has_email>0")
            2 -> selection.append("has_phone_number>0")
            3 -> selection.append("(has_email>0 OR has_phone_number>0)")
            4 -> selection.append(
                "has_phone_number>0 AND " + "_id" + " not in " +
                        "(Select " + "contact_id" + " from " + "emergency" + ", " +
                        "view_data" + " where " + "default_emergency" + "=" + "3" +
                        " and " + "phone_data_id" + " is not null and view_data" +
                        "._id=" + "phone_data_id" + ")"
            )
            else -> {}
        }

        // Each ';'-separated id becomes a quoted list entry. For example, "4;9" appends "(_id
        // NOT IN ('4','9'))", after " AND " when an earlier clause exists. StringTokenizer skips
        // empty tokens, so "4;;9" gives the same result.
        if (!TextUtils.isEmpty(excludeIds)) {
            if (!TextUtils.isEmpty(selection)) selection.append(" AND ")
            selection.append("(" + "_id" + " NOT IN ('")
            val tokenizer = StringTokenizer(excludeIds, ";")
            val excludeIDBuilder = StringBuilder()
            // count only marks the first id, so the "','" separator goes before every later one;
            // an excludeIds of only ";" yields no token and gives "(_id NOT IN (''))", which
            // excludes no row.
            var count = 0
            while (tokenizer.hasMoreElements()) {
                val id = tokenizer.nextToken()
                if (count != 0) {
                    excludeIDBuilder.append("','")
                    excludeIDBuilder.append(id)
                } else excludeIDBuilder.append(id)
                count++
            }
            selection.append(excludeIDBuilder.toString() + "'))")
        }

        // Type -3 keeps contacts in visible groups (in_visible_group 1 or -1); type 0 adds the
        // account subquery only during a search; any other type, or type 0 while browsing, leaves
        // accountFilter empty so nothing is appended.
        if (filter != null) {
            val accountFilter = StringBuilder()
            when (filter.type) {
                -3 -> {
                    accountFilter.append("(in_visible_group=1 or in_visible_group=-1)")
                }
                0 -> if (hasNameFilter) {
                    // Quotes are doubled so the account values stay inside the SQL literals.
                    accountFilter.append(
                        "_id in (SELECT contact_id from view_raw_contacts where " +
                                "account_name" + "='" + filter.accountName?.replace("'", "''") + "'" +
                                " AND " + "account_type" + "='" + filter.accountType?.replace("'", "''") +
                                "'" + " AND " + "deleted" + "=0)"
                    )
                }
                else -> {}
            }

            val filterWhere = accountFilter.toString()
            if (!TextUtils.isEmpty(filterWhere)) {
                if (!TextUtils.isEmpty(selection)) selection.append(" AND ")
                selection.append(filterWhere)
            }
        }
        // Example: mask 3, excludeIds "4;9" and filter type -3 give "(has_email>0 OR
        // has_phone_number>0) AND (_id NOT IN ('4','9')) AND (in_visible_group=1 or
        // in_visible_group=-1)"; with no clause at all the result is "".
        return selection.toString()
    }
}
