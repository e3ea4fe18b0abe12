package contactdetail.presenter

import android.provider.ContactsContract
import app.contact.data.DataItem
import app.contact.data.GroupMembershipDataItem

/*
 * Reads of a contact data row that SwitchLambda's card kinds make: the group a membership row
 * names, and the raw contact a row belongs to.
 */

/** The group row id of the membership row (data1), or null when the row has none. */
fun GroupMembershipDataItem.getGroupId(): Long? =
    values.getAsLong(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID)

/**
 * The raw contact of the row: the raw_contact_id column, which the detail presenter also puts on
 * every item when it merges the raw contacts' rows (PresenterTask mode 0); -1 when absent.
 */
fun DataItem.getRawContactId(): Long = values.getAsLong("raw_contact_id") ?: -1L
