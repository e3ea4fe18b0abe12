/*
 * Tracks which list items are selected for a bulk action. addSelectedContact sorts each contact by
 * its account types into preload, SIM and second-SIM id lists, then stores it in either hiddenIds
 * or selectedEntries. selectAll either sends every item through that path or clears every
 * collection, and the count getters read the result. isSelectable asks dataManager which partition
 * a list position belongs to.
 */
package app.fenvotia

import app.welnetix.handler.AppComponents
import account3.AccountTypeWithDataSet as AccountKey
import accounttype.model.AccountTypeModel
import app.text.DebugLog
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import com.samsung.android.dialtacts.model.data.BaseContact
import java.util.function.Consumer

class BelveRoSelectionHelper(
    val modelSet: AppComponents,
    val dataManager: BelveRoDataHelper
) {
    /**
     * Ordered by insertion and keyed by contact id. Re-adding an id replaces the contact but keeps
     * its first position. getSelectedCount adds this map's size to the size of selectedIds.
     */
    val selectedEntries: LinkedHashMap<Long, BaseContact> = LinkedHashMap()
    val selectedIds: HashSet<Long> = HashSet()
    /**
     * Created on the first matching contact and only cleared after that, so null means no such
     * contact has been added yet.
     */
    var preloadIds: ArrayList<Long>? = null
    var simIds: ArrayList<Long>? = null
    var sim2Ids: ArrayList<Long>? = null
    var hiddenIds: HashSet<Long>? = null
    var lastSelection: Any? = null
    var currentSelectedCount: Int = 0

    companion object {
        /**
         * The match is exact apart from case, so an account type of vnd.sec.contact.sim gives
         * false here. A null account type never matches.
         */
        fun containsSim2Account(accounts: List<AccountKey>): Boolean {
            val accountNames: List<String?> = accounts.map { it.accountType }
            return accountNames.any { "vnd.sec.contact.sim2".equals(it, ignoreCase = true) }
        }

        fun containsSimAccount(accounts: List<AccountKey>): Boolean {
            val accountNames: List<String?> = accounts.map { it.accountType }
            return accountNames.any { "vnd.sec.contact.sim".equals(it, ignoreCase = true) }
        }
    }

    fun addSelectedContact(contact: BaseContact, checkSim2: Boolean) {
        val id = contact.contactId
        val accounts = (modelSet.clock as AccountTypeModel).getAccountsFromIds(contact.photoUri)
        
        if (accounts.contains(AccountKey("vnd.sec.contact.phone", "preload"))) {
            if (preloadIds == null) {
                preloadIds = ArrayList()
            }
            val ids = preloadIds!!
            if (!ids.contains(id)) {
                preloadIds!!.add(id)
            }
        }
        
        val accountsForSim = (modelSet.clock as AccountTypeModel).getAccountsFromIds(contact.photoUri)
        
        // SIM takes priority over second SIM: a contact with both account types goes only into
        // simIds. sim2Ids is considered only when checkSim2 is true.
        if (containsSimAccount(accountsForSim)) {
            if (simIds == null) {
                simIds = ArrayList()
            }
            val ids = simIds!!
            if (!ids.contains(id)) {
                simIds!!.add(id)
            }
        } else if (checkSim2 && containsSim2Account(accountsForSim)) {
            if (sim2Ids == null) {
                sim2Ids = ArrayList()
            }
            val ids = sim2Ids!!
            if (!ids.contains(id)) {
                sim2Ids!!.add(id)
            }
        }
        
        // Each contact goes into exactly one of hiddenIds or selectedEntries, so hidden contacts
        // never count toward getSelectedCount.
        if (ContactListUtils.isValidTimestamp(id)) {
            if (hiddenIds == null) {
                hiddenIds = HashSet()
            }
            hiddenIds!!.add(id)
        } else {
            selectedEntries[id] = contact
        }
    }

    fun selectAll(items: List<Any?>, isChecked: Boolean) {
        DebugLog.logBoolean("executeSelectAllAction isChecked : ", "BelveRoSelectionPresenterHelper", isChecked)
        DebugLog.logInt(dataManager.countItems(true), "executeSelectAllAction count:", "BelveRoSelectionPresenterHelper")
        if (isChecked) {
            // Adds to the current selection without clearing it first; the contains checks keep
            // the id lists free of duplicates. Every item must be a BaseContact, or the cast
            // throws.
            items.forEach(Consumer { addSelectedContact(it as BaseContact, true) })
        } else {
            selectedEntries.clear()
            selectedIds.clear()
            preloadIds?.clear()
            simIds?.clear()
            sim2Ids?.clear()
            hiddenIds?.clear()
        }
    }

    /**
     * Hidden ids are not counted: with 3 entries and 2 selectedIds the result is 5, whatever
     * hiddenIds holds.
     */
    fun getSelectedCount(): Int = selectedEntries.size + selectedIds.size

    /** The selected contacts alone (the call logs in selectedIds left out). */
    fun getSelectedContactCount(): Int = selectedEntries.size

    /**
     * Only partition types 0 and 1 are selectable; any other type returns false.
     */
    fun isSelectable(position: Int): Boolean {
        val partition = dataManager.getPartitionForPosition(position, false)
        return dataManager.getPartitionType(partition) == 0 || dataManager.getPartitionType(partition) == 1
    }
}
