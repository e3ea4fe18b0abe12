package app.contacts.list2

import app.sim2.SimModel
import dialer.TelephonyDataSource as FenmeVanConfigImpl

/**
 * The contact list presenter's models (ContactsPresenterBase.contactsRepository): the list's model
 * set, read by the list tasks as registry, and the SIM slot checks the start task makes before it
 * registers a slot's listeners.
 */
class ContactsRepository(@JvmField val registry: ContactsComponents) {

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
