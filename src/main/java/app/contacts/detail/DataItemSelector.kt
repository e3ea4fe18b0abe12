/*
 * Acts as a predicate over data items wherever a (NamedDataItem) -> Boolean is expected. The two
 * shared companion instances select items whose URI is the contacts Data table, or items whose
 * mimetype is group membership.
 */
package app.contacts.detail

import android.provider.ContactsContract
import app.filter.NamedDataItem

class DataItemSelector(private val type: Int) : Function1<NamedDataItem, Boolean> {

    override fun invoke(dataItem: NamedDataItem): Boolean {
        // Any type other than 0 falls to the mimetype check. Putting the literal on the left means
        // a missing mimetype gives false instead of throwing.
        return when (type) {
            TYPE_CONTENT_URI -> {
                // TYPE_CONTENT_URI
                dataItem.uri == ContactsContract.Data.CONTENT_URI
            }
            else -> {
                // TYPE_GROUP_MEMBERSHIP
                "vnd.android.cursor.item/group_membership" == dataItem.contentValues.getAsString("mimetype")
            }
        }
    }

    companion object {
        private const val TYPE_CONTENT_URI = 0
        private const val TYPE_GROUP_MEMBERSHIP = 1

        @JvmField
        val contentUriMatcher = DataItemSelector(TYPE_CONTENT_URI)

        @JvmField
        val groupMembershipMatcher = DataItemSelector(TYPE_GROUP_MEMBERSHIP)
    }
}
