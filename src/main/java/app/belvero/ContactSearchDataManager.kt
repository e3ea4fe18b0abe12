/*
 * Maps flat positions in a search result list onto the partitions that the cache supplies, and
 * builds rows from them. getItemCount has to run first, because it stores each partition's count
 * and rawCount, and getPartitionForPosition, getPositionInPartition, getItemCountUpTo and
 * getItemId2 walk those stored values. Contact partitions (data type 0) and directory partitions
 * (data type 3) are read through cursors into ContactListItem rows, and call log partitions
 * through the cache's per-type lists. The class also keeps the two-pane selection, which decides
 * which contact row is highlighted.
 */
package app.belvero

import android.text.TextUtils
import app.Logger2
import app.bootstrap.Partition
import app.calllog.util.AppUtils
import app.calllog4.BaseCallLog
import app.contactphoto2.ContactListItem
import app.text.DebugLog
import app.calllog4.CallLogViewItem
import logging.LogFormatter
import callcontrol.CallControlListener
import com.samsung.android.dialtacts.model.data.BaseContact
import com.samsung.android.dialtacts.model.data.ContactInfo
import com.samsung.android.dialtacts.model.data.GalContact

class ContactSearchDataManager  {
    /**
     * Must be set before any partition lookup: partitions and getPartitionItems dereference it
     * with !!, so they throw while it is null. getCallLogGroup checks it for null instead.
     */
    var cache : CallControlListener? = null
    var lastSelectedId = -9L
    var lastSelectionMode = -9
    // BelveRoPresenter and BelveRoFragment name the two-pane selection twoPaneContactId /
    // twoPaneContactType: the same id and mode (1 contact, 2 call log, -9 none).
    var twoPaneContactId: Long
        get() = lastSelectedId
        set(value) { lastSelectedId = value }
    var twoPaneContactType: Int
        get() = lastSelectionMode
        set(value) { lastSelectionMode = value }
    var loaded = false

    /**
     * Drops the two-pane detail selection (no row's detail is shown): the values resetTwoPaneInteractionFeature also
     * writes. BelveRoActivity clears it (BelveRoPresenter.detailSelection()) when it closes the detail pane.
     */
    fun clear() {
        lastSelectedId = -9L
        lastSelectionMode = -9
    }

    /**
     * The two-pane layout is on: the list and the detail pane side by side on a tablet UI (the device check the
     * presenter helper's two-pane paths use). The search menu hides its settings item then.
     */
    val isEnabled: Boolean
        get() = BelveRoRecyclerViewPresenterHelper.isTwoPane()
    /** True while the search list is in action (multi-select) mode; the presenter sets and reads it. */
    var isActionMode = false
    @Suppress("UNCHECKED_CAST")
    fun getPartitionItems(partitionIndex: Int): List<CallLogViewItem> {
        // The cast is unchecked, so a list of another element type fails only when one of its
        // elements is used as a CallLogViewItem.
        return this.cache!!.getCallsByType(partitionIndex) as List<CallLogViewItem>
    }
    val partitions: List<Partition>
        get(){
            // The list is read from the cache on every access, and its order is the order in which
            // flat positions are assigned.
            @Suppress("UNCHECKED_CAST")
            return this.cache!!.calls as List<Partition>
        }
    /**
     * Builds the row for a partition-relative position. Only contact (0) and directory (3)
     * partitions give a row; other types, a partition index of -1 and a negative position give
     * null. A null cursor item still gives an empty ContactListItem, which then gets its first,
     * last and highlight flags like any other row.
     */
    fun getContactListItem(partitionIndex: Int, position: Int): ContactListItem?  {
        var directoryId: Long
        if (partitionIndex == -1 || position < 0) {
            return null
        }
        val partitionType = getPartitionTypeForIndex2(partitionIndex)
        if (partitionType != 0 && partitionType != 3) {
            return null
        }
        // getPartitionTypeForIndex2 returns -1 for an index outside the list, and -1 has already
        // returned null above, so the index is valid here and the directory id comes from this
        // partition.
        val partition = this.partitions[partitionIndex]
        if (partitionIndex < 0 || partitionIndex >= partitions.size) {
            directoryId = 0L
        } else {
            val directoryData = this.partitions[partitionIndex].directoryData
            directoryId = directoryData.directoryId
        }
        val contactListItem: ContactListItem
        if (partitionType != 0) {
            if (partitionType != 3) {
                Logger2.w(
                    "ContactSearchPresenter.ContactSearchDataManageHelper",
                    "getContactListItem : " + partitionType
                )
                contactListItem = ContactListItem()
            } else {
                val directoryCursor = partition.directoryCursor
                directoryCursor?.moveToPosition(position)
                val item = directoryCursor?.getCurrentItem()
                val galContact: GalContact? = item as GalContact?
                if (galContact == null) {
                    Logger2.w(
                        "ContactSearchPresenter.ContactSearchDataManageHelper",
                        "getContactListItem : galContact is null"
                    )
                    contactListItem = ContactListItem()
                } else {
                    contactListItem = ContactListItem(0)
                    contactListItem.hasHeader = false
                    contactListItem.isRcsAvailable = false
                    contactListItem.rcsCapability = -10000L
                    contactListItem.directoryId = directoryId
                    contactListItem.dataType = 29
                    val partitionBaseName = null
                    if (!TextUtils.isEmpty(partitionBaseName)) {
                        contactListItem.hasHeader = true
                        contactListItem.headerName = (partitionBaseName)
                    } else {
                        contactListItem.hasHeader = false
                    }
                    contactListItem.mainText = galContact.displayName
                    contactListItem.photoId = galContact.photoId
                    LogFormatter.appendAndLog(StringBuilder("ContactListItem : "), contactListItem.mainText, "ContactListItem")
                    contactListItem.photoUri = null
                    contactListItem.hasPhoneNumber = galContact.sortKey
                    contactListItem.lookupKey = galContact.lookupKey
                    contactListItem.id = galContact.contactId
                }
            }
        } else {
            val contactCursor = partition.cursor
            // Contact rows move the partition rather than the cursor; directory rows move the
            // directory cursor itself.
            partition.moveToPosition(position)
            val item = contactCursor?.getCurrentItem()
            val baseContact = item as ContactInfo?
            if (baseContact == null) {
                Logger2.w(
                    "ContactSearchPresenter.ContactSearchDataManageHelper",
                    "getContactListItem : baseContact is null"
                )
                contactListItem = ContactListItem()
            } else {
                contactListItem = ContactListItem(0)
                contactListItem.hasHeader = false
                contactListItem.isRcsAvailable = false
                contactListItem.rcsCapability = -10000L
                contactListItem.directoryId = directoryId
                contactListItem.bindContact(baseContact, 2 , null)
            }
        }
        // The first and last flags use the partition-relative position and the partition's
        // listSize, so the only row of a one-row partition gets both flags.
        if (position == 0) {
            contactListItem.isFirst = true
        }
        if (position == partition.listSize - 1) {
            contactListItem.isLast = true
        }
        // A row is highlighted only when its id and the selection mode match and the two-pane
        // layout is on.
        contactListItem.isSelectedColor =
            this.lastSelectedId == contactListItem.id && this.lastSelectionMode == 1 && this.isEnabled
        return contactListItem
    }
    /**
     * Sums each partition's count (rawCount when raw) until reaching the partition that holds the
     * position. For example, with counts 3 and 4, position 5 lies in the second partition (start
     * 3) and gives 5 - 3 - 1 = 1. Position 3 is that partition's header and gives -1, which is the
     * same result as a position past every partition.
     */
    fun getPositionInPartition(position: Int,  raw: Boolean): Int{
        var partitionCount: Int
        val iterator: Iterator<Any?> = this.partitions.iterator()
        var start = 0
        while (iterator.hasNext()) {
            val partition = iterator.next() as Partition
            if (raw) {
                partitionCount = partition.rawCount
            } else {
                partitionCount = partition.count
            }
            if (start <= position && position < partitionCount + start) {
                // the first row of a partition is its header
                return position - start - 1
            }
            start += partitionCount
        }
        return -1
    }
    fun getGalContact(partitionIndex: Int, position: Int) : GalContact? {
        val partition = this.partitions[partitionIndex]
        val directoryCursor = partition.directoryCursor
        // Gives null when the partition has no directory cursor or its cursor is closed; otherwise
        // the cursor is left at the requested position.
        return if (directoryCursor == null || directoryCursor.cursor.isClosed) {
            null
        } else {
            directoryCursor.moveToPosition(position)
            directoryCursor.getCurrentItem() as GalContact?
        }
    }

    fun getContact(partitionIndex: Int, position: Int) : ContactInfo?{
        val partition = this.partitions[partitionIndex]
        val contactCursor = partition.cursor
        // Gives null for a missing or closed cursor; otherwise it moves through the partition, the
        // same way getContactListItem reads contact rows.
        return if (contactCursor == null || contactCursor.cursor.isClosed) {
            null
        } else {
            partition.moveToPosition(position)
            contactCursor.getCurrentItem() as ContactInfo?
        }
    }

    /**
     * Returns the first call log of the item at this position in the cache's list for the
     * partition index. A missing cache, a missing list, a position out of range or an item without
     * a first call log all fall back to AppUtils.createDefaultCallLog(), so the result is never
     * null.
     */
    fun getCallLogGroup(partitionIndex: Int, position: Int): BaseCallLog{
        var callLogGroup: CallLogViewItem? = null
        if (this.cache != null){
            var callsByType = this.cache!!.getCallsByType(partitionIndex)
            if (callsByType != null) {
                callLogGroup = callsByType.getOrNull(position) as CallLogViewItem?
                if (callLogGroup != null) {
                    var callLog = callLogGroup.callLogGroup.firstCallLog
                    if (callLog != null) {
                        return callLog
                    }
                }
            }
        }
        return AppUtils.createDefaultCallLog()
    }

    /**
     * -1 matches none of the data types that callers test for, so getContactListItem gives null
     * for it, and getItemId2 returns 1 for a row of such a partition.
     */
    fun getPartitionTypeForIndex2(partitionIndex: Int): Int {
        val size = this.partitions.size
        if (partitionIndex >= 0 && partitionIndex < size) {
            return this.partitions[partitionIndex].dataType
        }
        Logger2.e("ContactSearchPresenter.ContactSearchDataManageHelper", "getPartitionTypeForIndex(" + size + ") : " + partitionIndex)
        return -1
    }

    /**
     * Counts the positions before the given partition by summing count over the first
     * partitionIndex partitions. For example, counts 3, 1 and 5 with index 2 give 4. An index past
     * the end sums every partition, 0 gives 0, and a negative index makes take throw.
     */
    fun getItemCountUpTo(partitionIndex: Int): Int {
        val iterator: Iterator<Any?> = this.partitions.take(partitionIndex).iterator()
        var count = 0
        while (iterator.hasNext()) {
            count += (iterator.next() as Partition).count
        }
        return count
    }

    /**
     * Recomputes and stores count and rawCount for every partition, then returns one of the two
     * totals. The position lookups depend on these stored values.
     */
    fun getItemCount(raw: Boolean): Int {
        var total = 0
        var rawTotal = 0
        var rawCount: Int
        for (partition in this.partitions) {
            rawCount = partition.listSize

            // a non-empty partition gets one extra row
            if (rawCount != 0) {
                rawCount++
            }

            var count = rawCount

            // A collapsed non-empty partition shows only its header row, so listSize 4 gives
            // rawCount 5 but count 1. An empty partition keeps 0 for both values and takes up no
            // positions.
            if (rawCount != 0 && partition.isCollapsed) {
                count = 1
            }

            partition.count  = count
            partition.rawCount  = rawCount
            total += count
            rawTotal += (rawCount)
        }
        // The raw total counts collapsed partitions in full, while the other total counts each
        // collapsed partition as a single row.
        return if (raw) {
            rawTotal
        } else total
    }

    /**
     * Returns the count stored by the last getItemCount. An index outside the list logs an error
     * and gives 0.
     */
    fun getPartitionCountForIndex(partitionIndex: Int): Int {
        val size = partitions.size
        if (partitionIndex < 0 || partitionIndex >= size) {
            Logger2.e("ContactSearchPresenter.ContactSearchDataManageHelper", "getPartitionCountForIndex - invalid partition index")
            return 0
        }
        var partition = partitions[partitionIndex]
        return partition.count
    }

    /**
     * Gives the id for a flat position. It returns -1 when no partition holds the position, and -1
     * for a header row. Call log partitions (types 15, 14, 17 and 1) take the id that blk computes
     * from the cached call log. Contacts (0), and directories (3) when includeDirectory is set,
     * use the partition's own id. Any other type gives minus its type, so type 5 gives -5 and a
     * directory without includeDirectory gives -3.
     */
    fun getItemId2(position: Int, includeDirectory: Boolean, blk: (BaseCallLog) -> Long): Long {
        // Both lookups use count, not rawCount, so positions follow the collapsed layout that
        // getItemCount(false) totals.
        val positionInPartition = getPositionInPartition(position, false)
        val iForPositionTmp = getPartitionForPosition(position, false)
        if (iForPositionTmp == -1) {
            return -1L
        } else {
            val partitionTypeForIndexTmp = getPartitionTypeForIndex2(iForPositionTmp)
            if (positionInPartition < 0) {
                return positionInPartition.toLong()
            }

            // call log partitions take their ids from the given function
            if (partitionTypeForIndexTmp != 15 && partitionTypeForIndexTmp != 14 &&
                partitionTypeForIndexTmp != 17 && partitionTypeForIndexTmp != 1) {
                if (partitionTypeForIndexTmp != 0 && (!includeDirectory || partitionTypeForIndexTmp != 3)) {
                    return (partitionTypeForIndexTmp.toLong() * -1)
                }
                return this.partitions[iForPositionTmp].getId(positionInPartition)
            }
            // A position at or beyond the size of the cached list logs that size and falls back to
            // minus the data type.
            val sizeTmp2 = getPartitionItems(iForPositionTmp).size
            if (positionInPartition < sizeTmp2) {
                val callLogGroupTmp2 =
                    getCallLogGroup(iForPositionTmp, positionInPartition)
                return blk(callLogGroupTmp2)
            }
            DebugLog.logInt(
                "getItemId(), mCachedCallLogGroups.size : ",
                sizeTmp2,
                "BelveRoSearchPresenter.BelveRoDataManageHelper"
            )
            return (partitionTypeForIndexTmp.toLong() * -1)
        }
    }

    /**
     * Uses the same walk as getPositionInPartition but returns the partition's index. With counts
     * 3 and 4, positions 0 to 2 give 0, positions 3 to 6 give 1, and position 7 logs a warning and
     * gives -1.
     */
    fun getPartitionForPosition(position: Int, raw: Boolean): Int {
        var partitionCount: Int
        val size = partitions.size
        var start = 0
        var index = 0
        while (index < size) {
            val commonDto = partitions[index]
            if (raw) {
                partitionCount = commonDto.rawCount
            } else {
                partitionCount = commonDto.count
            }
            if (start <= position && position < start + partitionCount) {
                return index
            }
            index++
            start += partitionCount
        }
        Logger2.w(
            "ContactSearchPresenter.ContactSearchDataManageHelper",
            "getPartitionForPosition : -1 , " + position
        )
        return -1
    }

    /**
     * The position here is already relative to the partition, so unlike getItemId2 no header
     * offset is applied.
     */
    fun getPartitionItemId(partitionIndex: Int, position: Int): Long {
        val list = this.partitions
        if (partitionIndex < 0 || partitionIndex >= list.size) {
            return -1L
        }
        return list[partitionIndex].getId(position)
    }

}
