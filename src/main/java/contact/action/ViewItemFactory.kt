package contact.action

import app.contactcard.CardItem
import app.contact.data.DataItem

/**
 * Builds the contact detail card row for one data item (phone number, email, nickname, relation
 * ...). An implementation returns null for an item of another type, or when the item has nothing
 * to show.
 */
interface ViewItemFactory {
    fun createItem(item: DataItem?): CardItem?
}
