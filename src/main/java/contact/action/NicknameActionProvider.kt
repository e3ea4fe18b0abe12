/*
 * Builds a nickname row for the contact card. The row is labelled with a fixed resource string and
 * shows the nickname, or an empty string when it is null.
 */
package contact.action

import android.content.Context
import app.contactcard.CardItem
import app.contact.data.DataItem
import app.contact.data.NicknameDataItem as NicknameItem
import app.storage.StorageAccountHelper

class NicknameActionProvider(
    private val context: Context,
    private val rawContactId: Long,
    private val source: Int,
    private val isBlockedNumber: Boolean
) : ViewItemFactory {

    public override fun createItem(item: DataItem?): CardItem? {
        var cardItem: CardItem? = null
        if (item is NicknameItem) {
            val itemRawContactId = item.values.getAsLong("raw_contact_id") ?: 0L
            // Only a nickname from this raw contact under source 35 is skipped, and a missing
            // raw_contact_id counts as 0. For example, with rawContactId 5 and source 35, a
            // nickname from raw contact 5 gives null, while one from raw contact 6 gives a row.
            if (rawContactId != itemRawContactId || source != 35) {
                var accountHelper = StorageAccountHelper()
                accountHelper.storageView = context.resources.getString(2131952311)
                accountHelper.model = item.getName() ?: ""
                cardItem =
                    CardItem(
                        "vnd.android.cursor.item/nickname",
                        item.getId(),
                        accountHelper
                    )
            }
        }
        return cardItem
    }
}
