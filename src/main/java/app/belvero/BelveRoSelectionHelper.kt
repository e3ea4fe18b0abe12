/*
 * Keeps the search list's multi-select state and counts its rows. Contacts sit in mCheckedItems by
 * contact id, with side lists of preload, SIM 1, SIM 2 and special ids filled by
 * addContactToSelection. Call log rows go into mCheckedIds, and rows of partition type 15 go into
 * mCheckedCallIds. executeSelectAllAction fills or empties all of these, and getTotalSelectedCount
 * sums the three main ones. The counting methods read belveRoDataManager's partitions, and the
 * side lists start null and are created on first use.
 */
package app.belvero

import account3.AccountTypeWithDataSet
import accounttype.model.AccountTypeModel as AccountModel
import app.Logger2
import com.samsung.android.dialtacts.model.data.ContactInfo
import logging.LogFormatter
import app.bootstrap.ContactUtils
import app.bootstrap.Partition
import app.text.DebugLog
import app.callduration.CallLogViewHolder
import app.sim2.SimModel
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet

class BelveRoSelectionHelper(val mModelSet: CallLogViewHolder, val belveRoDataManager: ContactSearchDataManager) {
    var mExpandedItem: BelveRoRecyclerViewPresenterHelper? = null
    var mPartitionCount = 0
    val mCheckedItems: LinkedHashMap<Long, ContactInfo> = LinkedHashMap()
    val mCheckedIds: HashSet<Long> = HashSet()
    val mCheckedCallIds: HashSet<Long> = HashSet()
    var mPreLoadIds: MutableList<Long>? = null
    var mSim1Ids: MutableList<Long>? = null
    var mSim2Ids: MutableList<Long>? = null
    var mSpecialIds: MutableSet<Long>? = null

    // BelveRoPresenter's names for the model set and the selection sets.
    val model: CallLogViewHolder get() = mModelSet
    val selectedContacts: LinkedHashMap<Long, ContactInfo> get() = mCheckedItems
    val selectedLogIds: HashSet<Long> get() = mCheckedIds
    val selectedTagIds: HashSet<Long> get() = mCheckedCallIds
    val simOneContactIds: MutableList<Long>? get() = mSim1Ids
    val simTwoContactIds: MutableList<Long>? get() = mSim2Ids
    val preloadContactIds: MutableList<Long>? get() = mPreLoadIds
    val profileContactIds: MutableSet<Long>? get() = mSpecialIds
    val recyclerViewHelper: BelveRoRecyclerViewPresenterHelper? get() = mExpandedItem
    val dataManager: ContactSearchDataManager get() = belveRoDataManager

    /** The selected count as of the last select-all check (BelveRoPresenter.handleSelectAllState). */
    var currentSelectedCount = 0

    /** Rows that can be selected: every row of the contact and call log partitions. */
    fun getListItemCount(): Int {
        var count = 0
        for (index in belveRoDataManager.partitions.indices) {
            val dataType = belveRoDataManager.getPartitionTypeForIndex2(index)
            // Example: partitions of type 0 with 3 rows, type 2 with 4 and type 15 with 2 give 5,
            // since type 2 is not counted.
            if (dataType == 0 || dataType == 1 || dataType == 14 || dataType == 15 || dataType == 17) {
                count += belveRoDataManager.getPartitionCountForIndex(index)
            }
        }
        return count
    }

    /**
     * partitions must list the same partitions in the same order as belveRoDataManager, because
     * the loop counter indexes into the data manager for call log rows.
     */
    fun executeSelectAllAction(partitions: List<*>, isChecked: Boolean) {
        Logger2.info("BelveRoSelectionPresenterHelper", "executeSelectAllAction isChecked: $isChecked")
        DebugLog.printInt("executeSelectAllAction count: ", belveRoDataManager.getItemCount(true), "BelveRoSelectionPresenterHelper")
        val selectedContact = mCheckedIds
        if (isChecked) {
            var partitionIndex = 0
            for (item in partitions) {
                val currentPartitionIndex = partitionIndex + 1
                val partition = item as Partition
                val dataType = partition.dataType
                // Type 0 is read as contacts from the partition's cursor, and types 1, 14, 15 and
                // 17 as call log groups. Any other type is skipped.
                if (dataType != 0) {
                    if (dataType == 1 || dataType == 14 || dataType == 15 || dataType == 17) {
                        Logger2.info("BelveRoSelectionPresenterHelper", "executeSelectAllAction calllog start")
                        var itemIndex = 0
                        val partitionSize = partition.listSize
                        while (itemIndex < partitionSize) {
                            val callLog = belveRoDataManager.getCallLogGroup(partitionIndex, itemIndex)
                            // A type 15 row's id goes to mCheckedCallIds; every other call log
                            // row's id goes to mCheckedIds.
                            if (partition.dataType == 15) {
                                if (!mCheckedCallIds.contains(callLog.callLogId)) {
                                    mCheckedCallIds.add(callLog.callLogId)
                                }
                            } else if (!selectedContact.contains(callLog.callLogId)) {
                                selectedContact.add(callLog.callLogId)
                            }
                            itemIndex++
                        }
                        Logger2.info("BelveRoSelectionPresenterHelper", "executeSelectAllAction callog end")
                    }
                } else {
                    Logger2.info("BelveRoSelectionPresenterHelper", "executeSelectAllAction contact start")
                    val partitionSize = partition.listSize
                    val cursor = partition.cursor
                    // Read once per contact partition, it decides whether SIM 2 accounts are
                    // looked at for each contact.
                    val isMultiSimModel = (mModelSet.smsSubscription as SimModel).isMultiSimModel()
                    var i = 0
                    while (i < partitionSize) {
                        // The partition is moved to each row, which is read through the cursor
                        // taken before the loop. A null cursor or a null item skips the row.
                        partition.moveToPosition(i)
                        if (cursor != null) {
                            val contactInfo = cursor.getCurrentItem() as ContactInfo?
                            if (contactInfo != null) {
                                addContactToSelection(contactInfo, isMultiSimModel)
                            }
                        }
                        i++
                    }
                    Logger2.info("BelveRoSelectionPresenterHelper", "executeSelectAllAction contact end")
                }
                partitionIndex = currentPartitionIndex
            }
        } else {
            // Deselect all empties the maps and sets. The side lists are emptied but not set back
            // to null.
            mCheckedItems.clear()
            selectedContact.clear()
            mCheckedCallIds.clear()
            val ids = mPreLoadIds
            if (ids != null) {
                ids.clear()
            }
            val sim1Ids = mSim1Ids
            if (sim1Ids != null) {
                sim1Ids.clear()
            }
            val sim2Ids = mSim2Ids
            if (sim2Ids != null) {
                sim2Ids.clear()
            }
            val specialIds = mSpecialIds
            if (specialIds != null) {
                specialIds.clear()
            }
        }
    }

    /**
     * Order matters here. The preload and SIM lists are filled first. Then an id that
     * ContactUtils.isValidPhoneNumber accepts goes only into mSpecialIds and returns, so it never
     * reaches mCheckedItems or getTotalSelectedCount. Adding the same contact again replaces its
     * entry and adds no duplicate id.
     */
    fun addContactToSelection(contactInfo: ContactInfo, isMultiSim: Boolean) {
        val cId = contactInfo.contactId
        val photoUri = contactInfo.photoUri
        // Account types are looked up from the contact's photoUri field as it stands.
        val accountTypes = (mModelSet.spamSubscription as AccountModel).getAccountsFromIds(photoUri)
        if (accountTypes.contains(AccountTypeWithDataSet("vnd.sec.contact.phone", "preload"))) {
            var preLoadIds = mPreLoadIds
            if (preLoadIds == null) {
                preLoadIds = ArrayList()
            }
            if (!preLoadIds.contains(cId)) {
                preLoadIds.add(cId)
            }
            mPreLoadIds = preLoadIds
        }
        val accountsFromIds = (mModelSet.spamSubscription as AccountModel).getAccountsFromIds(photoUri)
        // SIM 1 is checked first, so a contact with both SIM accounts lands only in the SIM 1
        // list; SIM 2 is checked only on a multi-SIM model.
        if (containsSimAccount(accountsFromIds)) {
            var sim1Ids = mSim1Ids
            if (sim1Ids == null) {
                sim1Ids = ArrayList()
            }
            if (!sim1Ids.contains(cId)) {
                sim1Ids.add(cId)
            }
            mSim1Ids = sim1Ids
        } else if (isMultiSim && containsSim2Account(accountsFromIds)) {
            var sim2Ids = mSim2Ids
            if (sim2Ids == null) {
                sim2Ids = ArrayList()
            }
            if (!sim2Ids.contains(cId)) {
                sim2Ids.add(cId)
            }
            mSim2Ids = sim2Ids
        }
        if (ContactUtils.isValidPhoneNumber(cId)) {
            var specialIds = mSpecialIds
            if (specialIds == null) {
                specialIds = HashSet()
            }
            specialIds.add(cId)
            mSpecialIds = specialIds
            return
        }
        mCheckedItems.put(cId, contactInfo)
    }

    /**
     * Example: 2 contacts, 3 call log ids and 1 type 15 id give 6. The side lists are not counted.
     */
    fun getTotalSelectedCount(): Int {
        return mCheckedItems.size + mCheckedIds.size + mCheckedCallIds.size
    }

    /**
     * Counts selectable rows, not selections. It adds every row of partitions with directory id 0,
     * -101 or -105, every item of type 15 partitions, and the distinct first call log ids of types
     * 1, 14 and 17. Example: a directory 0 partition of 4, a type 15 partition of 2, and a type 1
     * partition of 3 rows (directory id outside the three) where two share a first call log give 4
     * + 2 + 2 = 8.
     */
    public fun getSelectedCount(): Int {
        var nSameNumber = 0
        var contactCount = 0
        val partitions = belveRoDataManager.partitions
        for (partition in partitions) {
            val directoryId = partition.directoryData.id
            if (directoryId != 0L && directoryId != -101L && directoryId != -105L) {
                continue
            }
            contactCount += partition.listSize
        }
        val selectedLogGroupId: MutableSet<Any?> = LinkedHashSet()
        var partitionIndex = 0
        for (partition in partitions) {
            val partitionIndexTemp = partitionIndex + 1
            val dataType = partition.dataType
            if (dataType == 15) {
                nSameNumber = belveRoDataManager.getPartitionItems(partitionIndex).size + nSameNumber
            } else if (dataType == 1 || dataType == 14 || dataType == 17) {
                // A row is keyed by its first call log's id, the key the selection sets hold.
                for (callLogItem in belveRoDataManager.getPartitionItems(partitionIndex)) {
                    selectedLogGroupId.add(callLogItem.callLogGroup.firstCallLog.callLogId)
                }
            }
            partitionIndex = partitionIndexTemp
        }
        return selectedLogGroupId.size + nSameNumber + contactCount
    }

    fun isSelectablePartition(index: Int): Boolean {
        // Maps the flat position to its partition index, then to that partition's type, and
        // accepts the same five types getListItemCount counts.
        val dataType = belveRoDataManager.getPartitionTypeForIndex2(belveRoDataManager.getPartitionForPosition(index, false))
        return dataType == 0 || dataType == 1 || dataType == 14 || dataType == 15 || dataType == 17
    }

    companion object {
        @JvmStatic
        fun containsSimAccount(accountList: List<*>): Boolean {
            for (accountTypeWithDataSet in accountList) {
                // Compares account types exactly, ignoring case, so a SIM 2 account does not match
                // here.
                if ("vnd.sec.contact.sim".equals((accountTypeWithDataSet as AccountTypeWithDataSet).accountType, ignoreCase = true)) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun containsSim2Account(accountList: List<*>): Boolean {
            for (accountTypeWithDataSet in accountList) {
                if ("vnd.sec.contact.sim2".equals((accountTypeWithDataSet as AccountTypeWithDataSet).accountType, ignoreCase = true)) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun toggleChecked(selectedItems: HashSet<Long>, id: Long) {
            // Removes the id when it is present, otherwise adds it.
            if (selectedItems.remove(id)) {
                Logger2.info("BelveRoSelectionPresenterHelper", "$id is checked")
                return
            }
            selectedItems.add(id)
            LogFormatter.logBuilder(StringBuilder().append(id), " is unchecked", "BelveRoSelectionPresenterHelper")
        }
    }
}
