package app.contacts.list2

import app.sim2.SimModel
import dialer.TelephonyDataSource as FenmeVanConfigImpl

/**
 * The contact list presenter's models (ContactsPresenterBase.contactsRepository): the list's model
 * set, read by the list tasks as registry, and the SIM slot checks the start task makes before it
 * registers a slot's listeners.
 */
class ContactsRepository(@JvmField val registry: ContactsComponents) {

    /** The list's model set, under the name the carrier roaming (satellite) callback reads it. */
    val modelSet: ContactsComponents
        get() = registry

    /** The list's model set, under the name the profile suggestion reads it. */
    val serviceLocator: ContactsComponents
        get() = registry

    /** The list's current account filter, as the app bar's view-all button reads it. */
    val account: CurrentAccount
        get() = CurrentAccount(app.profilecard.holder.StorageFragment.dependencies.filterManager().getFilter())

    /** id is the filter's type (-2, all accounts, takes the view-all button away); null without a filter. */
    class CurrentAccount(@JvmField val filter: com.samsung.android.dialtacts.model.data.AccountFilter?) {
        val id: Int?
            get() = filter?.filterType
    }

    /**
     * The account filter a new contact starts with (Ctrl+N, the create menu): the list's current
     * filter, so a contact made while one account is shown goes to that account; null without one.
     */
    val defaultAccountFilter: com.samsung.android.dialtacts.model.data.AccountFilter?
        get() = account.filter

    /** The same filter, as the contact menu's create action asks for it. */
    fun defaultAccount(): com.samsung.android.dialtacts.model.data.AccountFilter? = defaultAccountFilter

    /** The list's model set, under the name the options menu asks it for the account and setting models. */
    val modelProvider: ContactsComponents
        get() = registry

    /** Whether deleted contacts go to the trash bin (the recycle bin feature and its setting, on by default). */
    fun isTrashBinOn(): Boolean = (registry.settings() as app.settings.SettingModel).isTrashBinEnabled()

    /**
     * Whether the SIM in slot (0 or 1) is usable, as SimModel counts inserted SIMs: a soft SIM of
     * the slot is passed as that slot's virtual SIM flag.
     */
    fun isSimAvailable(slot: Int): Boolean {
        val simModel = registry.getCallHistory() as SimModel
        val config = simModel.simInfo as FenmeVanConfigImpl
        val isVirtualSims = booleanArrayOf(config.isSoftSimActive(0), config.isSoftSimActive(1))
        return simModel.isSimAvailable(isVirtualSims, slot)
    }
}
