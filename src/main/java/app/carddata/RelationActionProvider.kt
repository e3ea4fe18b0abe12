package app.carddata

import android.content.Context
import android.provider.ContactsContract
import app.contact.data.DataItem
import app.contact.data.RelationDataItem
import app.contactcard.CardItem
import app.di2.ServiceContainer
import app.storage.StorageAccountHelper
import contact.action.ViewItemFactory

/**
 * The contact detail's relation row (DialerHelper.createActionProvider, "vnd.android.cursor.item/relation"; the
 * info card keeps only the first writable raw contact's relations): the relation's type label (its own label for a
 * custom type) over the related name (data1). A relation without a name gives no row. The row carries no action:
 * no caller shows one, and the relations card (RelationCardDataGenerator) is where relations are edited.
 * Written from the caller: modelSet and isReadOnly (the generators pass "deleted contact")
 * are kept, but nothing shows what they change here.
 */
class RelationActionProvider(
    private val context: Context,
    @JvmField val modelSet: ServiceContainer,
    @JvmField val isReadOnly: Boolean
) : ViewItemFactory {

    override fun createItem(item: DataItem?): CardItem? {
        if (item !is RelationDataItem) {
            return null
        }
        val name = item.getData1()
        if (name.isNullOrEmpty()) {
            return null
        }
        val type = item.getType() ?: ContactsContract.CommonDataKinds.Relation.TYPE_CUSTOM
        val label = ContactsContract.CommonDataKinds.Relation.getTypeLabel(context.resources, type, item.getLabel()).toString()
        val contents = StorageAccountHelper()
        contents.storageView = label
        contents.model = name
        contents.selectedAccount = "$label $name"
        return CardItem("vnd.android.cursor.item/relation", item.getId(), contents)
    }
}
