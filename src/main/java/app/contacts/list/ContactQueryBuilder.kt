/*
 * Holds the collaborators for building contact list queries together with four fixed content URIs
 * for RCS contact lookups, which are kept in the companion so they can be read without an
 * instance.
 */
package app.contacts.list

import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils
import app.contacts.data.ContactSource as CallerIdCache
import app.projection.ContactProjections as ContactProjection
import dialer.contacts.ContactListDataSource
import app.feature.FeatureLifecycle
import app.mapping.CursorMapper
import app.rcs.datasource.RcsDataSource
import com.samsung.android.dialtacts.model.data.ContactListFilter
import com.samsung.android.dialtacts.model.data.DataCursor
import java.util.StringTokenizer
import app.parcel4.StringFormatter

class ContactQueryBuilder(
    val queryExecutor: ContactListDataSource,
    val settingModel: FeatureLifecycle,
    val contactListFilterModel: ContactListFilterModel,
    val sortOrderModel: RcsDataSource,
    val contactsRepository: CallerIdCache
) : ContactMarker {
    /**
     * Mutable flag that starts false; nothing in this class sets it.
     */
    var rcsEnabled = false

    // queryContacts and computeSelection (called by nothing: nothing builds this class; TaggedHolder reads only the
    // companion URIs) stand in ContactQueryBuilderLegacyMembers.kt.

    companion object {
        val RCSE_CONTACTS_URI =
            Uri.parse("content://com.android.contacts/contacts/rcse_bb")
        /**
         * The filter URIs end in a slash, unlike the plain contacts URIs, and use a contacts_list
         * path.
         */
        val RCSE_CONTACTS_FILTER_URI =
            Uri.parse("content://com.android.contacts/contacts_list/rcse_bb/filter/")
        val RCS_CONTACTS_URI =
            Uri.parse("content://com.android.contacts/contacts/rcs")
        val RCS_CONTACTS_FILTER_URI =
            Uri.parse("content://com.android.contacts/contacts_list/rcs/filter/")
    }
}
