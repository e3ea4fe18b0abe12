package app.contact.other

import accounttype.model.AccountTypeModel
import app.contact.data.DataItem
import app.contactcard.CardItem
import app.contactcard.IconSuggestion
import app.contactcard.SuggestionInfo
import app.contacts.flow.ActionConsumer
import app.di2.ServiceContainer
import app.storage.StorageAccountHelper
import contact.action.ViewItemFactory

/**
 * The contact detail's row for a data kind no other provider takes (DialerHelper.createActionProvider's default): a
 * third-party account's data row, such as a messenger's profile or chat entry (ThirdPartyMessengerCardDataGenerator
 * reads these rows as IconSuggestion). The same row app.lock.DelegatingHandler builds for a model-set target:
 * the account type of the row (looked up in the model set's account type model, its deviceInfo) gives the label (its
 * display label) and the icon, and ActionConsumer kind 7 turns the row into its action entry (the account type's kind
 * for the row's mime type reads the text; the entry views the data row). A row of an unknown account type gives no row.
 * modelSet is set by createActionProvider. Written from the caller.
 */
class DefaultActionProvider : ViewItemFactory {
    @JvmField var modelSet: ServiceContainer? = null

    override fun createItem(item: DataItem?): CardItem? {
        if (item == null) {
            return null
        }
        val accountTypes = modelSet?.deviceInfo as? AccountTypeModel ?: return null
        val type = item.values.getAsString("account_type")
        val accountType = accountTypes.getAccountTypeByType(type) ?: return null
        val contents = StorageAccountHelper()
        // Falls back to the raw account type when the account type has no display label.
        contents.storageView = accountType.getDisplayLabel()?.toString() ?: accountType.accountType
        val actions = ArrayList<Any>()
        ActionConsumer(accountType, 7, actions).accept(item)
        return IconSuggestion(-1L, contents, SuggestionInfo(), actions, accountType.getIcon(), type)
    }
}
