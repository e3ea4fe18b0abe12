/*
 * Builds and runs the contact list query: it picks a contacts URI and projection, writes a SQL
 * selection from the contact-method requirement and the account filter, chooses the sort column,
 * and hands all of it to the contact list data source. A type 0 account filter reaches the
 * provider as URI parameters for a plain list and as a raw-contacts subquery for a search; type -3
 * becomes a visible-group condition. The URI pairs come from DialerSearchFragment.
 */
package app.contactdata

import android.database.DatabaseUtils
import android.net.Uri
import android.text.TextUtils
import com.samsung.android.dialtacts.model.data.AccountFilter
import com.samsung.android.dialtacts.model.data.CallLogCursor
import app.contacts.data.ContactSource
import app.contacts4.ContactsUris
import dialer.contacts.ContactListDataSource
import app.rcs.datasource.ImsDataSource
import app.mapping.CursorMapper
import app.projection.ContactProjections
import app.settings.SuspendMarker
import java.util.StringTokenizer
import app.parcel4.StringFormatter

class ContactListQueryBuilder(
    private val contactsDatabase: ContactListDataSource,
    @JvmField val settingModel: SuspendMarker,
    @JvmField val filterModel: ContactListFilterModel,
    @JvmField val directoryConfig: ImsDataSource,
    private val dataPolicy: ContactSource
) : ContactResultMarker {

    /**
     * Set on every queryContacts call before the URI pair is chosen.
     */
    private var queryStarted = false

    /**
     * The builder's contact source and IMS source under the names the call-log picker's RCS lookup reads them
     * (CallLogPickerFragment2 hands both to JsonMapper kind 22; the instances the code already holds).
     */
    val contactSource: ContactSource get() = dataPolicy
    val imsSource: ImsDataSource get() = directoryConfig

    /**
     * An empty extra lists contacts; a non-empty one searches, with extra as the filter URI's last
     * path segment. limit 1 selects the primary-name projection and any other value the alternate
     * one; sortOrder 1 orders by sort_key and any other value by sort_key_alt; mode 1 adds
     * rcsType=1 in both forms.
     */
    fun queryContacts(extra: String?, filter: AccountFilter?, limit: Int, sortOrder: Int, enrichInterval: Int, includeEmpty: Boolean, mode: Int): CallLogCursor? {
        queryStarted = true
        val extraUri: Uri.Builder
        if (TextUtils.isEmpty(extra)) {
            // queryStarted was set just above, so this picks ALTERNATE.
            val frags = if (queryStarted) {
                DialerSearchFragment.ALTERNATE
            } else {
                DialerSearchFragment.DEFAULT
            }
            extraUri = frags.contentUri.buildUpon()
            // Directory 0, the address-book index flag and, with includeEmpty, UnionStarred are
            // added only to the list form.
            extraUri.appendQueryParameter("directory", 0L.toString())
                .appendQueryParameter("android.provider.extra.ADDRESS_BOOK_INDEX", "true")
            if (mode == 1) {
                extraUri.appendQueryParameter("rcsType", "1")
            }
            if (includeEmpty) {
                extraUri.appendQueryParameter("UnionStarred", "true")
            }
            // Type 0 filters go into the URI here; the SQL subquery further down is built only for
            // the search form.
            if (filter != null && filter.filterType == 0) {
                ContactsUris.appendFilterParams(filter, extraUri)
            }
        } else {
            val frags = if (queryStarted) {
                DialerSearchFragment.ALTERNATE
            } else {
                DialerSearchFragment.DEFAULT
            }
            extraUri = frags.filterUri.buildUpon()
            extraUri.appendPath(extra)
            if (mode == 1) {
                extraUri.appendQueryParameter("rcsType", "1")
            }
        }
        val uri: Uri = extraUri.build()
        val pro: Array<String>
        if (limit == 1) {
            pro = ContactProjections.primaryNameProjection
        } else {
            pro = ContactProjections.alternateNameProjection
        }
        val sb = StringBuilder()
        // The ordinal of enrichInterval sets the contact-method requirement: 1 needs an email, 2 a
        // phone number, 3 either; any other ordinal adds nothing.
        when (StringFormatter.ordinalOf(enrichInterval)) {
            1 -> sb.append("has_email>0")
            2 -> sb.append("has_phone_number>0")
            3 -> sb.append("(has_email>0 OR has_phone_number>0)")
        }
        if (!TextUtils.isEmpty(null)) {
            sb.append(" AND (_id NOT IN ('")
            val stringTokenizer = StringTokenizer(null, ";")
            val sb2 = StringBuilder()
            var h = 0
            while (stringTokenizer.hasMoreElements()) {
                val stringToken = stringTokenizer.nextToken()
                if (h != 0) {
                    sb2.append("','").append(stringToken)
                } else {
                    sb2.append(stringToken)
                }
                h++
            }
            sb.append(sb2.toString())
            sb.append("'))")
        }
        // Filter types other than -3 and 0 add no condition.
        if (filter != null) {
            val qs = StringBuilder()
            when (filter.filterType) {
                -3 -> qs.append("(").append("in_visible_group")
                    .append("=1 or ").append("in_visible_group").append("=-1)")
                0 -> if (!TextUtils.isEmpty(extra)) {
                    val accountName: String? = filter.accountName
                    val accountType: String? = filter.accountType
                    qs.append("_id in (SELECT ").append("contact_id").append(" from ")
                        .append("view_raw_contacts").append(" where ").append("account_name")
                        .append("=")
                    // Escaping wraps each value as one quoted SQL literal, so an apostrophe in an
                    // account name cannot end the string early.
                    DatabaseUtils.appendEscapedSQLString(qs, accountName.toString())
                    qs.append(" AND ").append("account_type").append("=")
                    DatabaseUtils.appendEscapedSQLString(qs, accountType.toString())
                    qs.append(" AND ").append("deleted").append("=0)")
                }
            }
            val condition = qs.toString()
            // AND is inserted only when both parts are non-empty; e.g. ordinal 2 with a -3 filter
            // gives "has_phone_number>0 AND (in_visible_group=1 or in_visible_group=-1)".
            if (!TextUtils.isEmpty(condition)) {
                if (!TextUtils.isEmpty(sb)) {
                    sb.append(" AND ")
                }
                sb.append(condition)
            }
        }
        val sqlString = sb.toString()
        val orderByNormal = if (sortOrder == 1) {
            "sort_key COLLATE UNICODE_NATURAL"
        } else {
            "sort_key_alt COLLATE UNICODE_NATURAL"
        }
        // No selection arguments are passed, since every value is already written into sqlString.
        return contactsDatabase.queryContacts(uri, pro, sqlString, orderByNormal, null, CursorMapper(3))
    }

    /**
     * The two contact URI pairs the query is built on (list URI, filter URI): ALTERNATE is the RCS
     * pair, chosen once a query has started (the flag is set on entry); DEFAULT the RCS-BB pair.
     */
    enum class DialerSearchFragment(val contentUri: Uri, val filterUri: Uri) {
        ALTERNATE(rcsContactsUri, rcsFilterUri),
        DEFAULT(rcsBbContactsUri, rcsBbFilterUri),
    }

    companion object {
        private val rcsContactsUri: Uri = Uri.parse("content://com.android.contacts/contacts/rcs")
        private val rcsFilterUri: Uri =
            Uri.parse("content://com.android.contacts/contacts_list/rcs/filter/")
        private val rcsBbContactsUri: Uri =
            Uri.parse("content://com.android.contacts/contacts/rcse_bb")
        private val rcsBbFilterUri: Uri =
            Uri.parse("content://com.android.contacts/contacts_list/rcse_bb/filter/")
    }
}
