package app.contacts.model

import android.provider.ContactsContract
import app.filter.NamedDataItem

/**
 * The two row tests ContactFilter 28 and 29 apply to a raw contact's entries before ContactDetail.updateDataItem
 * matches a group's row id against data1 (and drops the matching row): 28 ([defaultFilter]) keeps the data rows (the
 * entries a raw contact stores with the Data content uri), 29 ([alternateFilter]) keeps the group memberships, whose
 * data1 is the group's row id. Read from that one use.
 */
object ContactDataFilters {
    @JvmField
    val defaultFilter: (Any?) -> Any = { (it as NamedDataItem).uri == ContactsContract.Data.CONTENT_URI }

    @JvmField
    val alternateFilter: (Any?) -> Any = {
        ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE ==
            (it as NamedDataItem).contentValues.getAsString(ContactsContract.Data.MIMETYPE)
    }
}
