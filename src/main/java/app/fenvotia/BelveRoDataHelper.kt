/*
 * Turns flat list positions into partitions and offsets within them, and builds list rows from the
 * partitions held by partitionSource. countItems writes each partition's count and rawCount, and
 * the position lookups read those fields, so counting must run first. Partition type 0 reads
 * contacts from the partition cursor, type 3 reads GalContact entries from the header cursor, and
 * type 1 reads call log groups. Most accessors go through partitions3, which throws if
 * partitionSource is null.
 */
package app.fenvotia

import android.text.TextUtils
import app.background.ContactListItem
import app.calllog4.BaseCallLog
import app.calllog4.CallLogViewItem
import app.Logger2
import app.dialer.misc.BelveRoDataLoader
import app.text.DebugLog as SizeLog
import app.text.DebugLog as TextLog
import com.samsung.android.dialtacts.common.contactslist.util.Partition
import com.samsung.android.dialtacts.model.data.BaseContact
import com.samsung.android.dialtacts.model.data.GalContact

class BelveRoDataHelper {
    var lastUpdateTime: Long = 0
    var partitionSource: BelveRoDataLoader? = null
    var isSearching: Boolean = false

    /**
     * For example, a partition with a header and three entries counts 4, or 1 when collapsed. An
     * empty partition counts 1 only if it has a header and showIfEmpty is set, and 0 otherwise.
     * True returns the sum of the full counts; false returns the sum of the visible counts.
     */
    fun countItems(countViewTypes: Boolean): Int {
        var total = 0
        var numRaw = 0
        for (partition in partitions3) {
            var count = partition.listSize
            if (partition.hasHeader && (0 != count || partition.showIfEmpty)) {
                count++
            }
            // A collapsed partition shows a single row
            var visibleCount = count
            if (0 != count && partition.collapsed) {
                visibleCount = 1
            }
            partition.count = visibleCount
            partition.rawCount = count
            total += visibleCount
            numRaw += count
        }
        return if (countViewTypes) numRaw else total
    }

    /**
     * A position outside every partition gives -1. A header row gives -1, because its offset is
     * -1. Call log rows give the first call's id, types 0 and 3 ask the partition, and any other
     * type gives its own negated value, such as -2 for type 2.
     */
    fun getItemId2(position: Int): Long {
        val positionInPartition = getPositionInPartition(position, false)
        val partitionForPosition = getPartitionForPosition(position, false)
        if (partitionForPosition == -1) {
            return -1L
        }
        val num = getPartitionType(partitionForPosition)
        if (positionInPartition < 0) {
            return positionInPartition.toLong()
        }
        if (num.toInt() == 1) {
            if (positionInPartition < this.callLogViewItems2.size) {
                return getGroupImage(positionInPartition)!!.id
            }
            // An out-of-range call log offset is logged here and then falls through to the final
            // return.
            SizeLog.logWithSize(
                this.callLogViewItems2.size,
                "getItemId(), mCachedCallLogGroups.size : ",
                "BelveRoSearchPresenter.BelveRoDataManageHelper"
            )
        } else if (arrayOf(0, 3).contains(num.toInt())) {
            return this.partitions3[partitionForPosition].getItemId(positionInPartition)
        }
        return num * -1.toLong()
    }

    /**
     * This reads the loader's list on every access, so it always reflects the current partitions.
     */
    val partitions3: java.util.ArrayList<Partition>
        get() {
            val partitions2 = partitionSource!!.partitions
            return partitions2
        }

    val callLogViewItems2: java.util.ArrayList<CallLogViewItem>
        get() {
            val items = partitionSource!!.fenvoTiaHelper.items
            return items
        }

    /**
     * Returns the first call log of the group at the given position. A missing source, a missing
     * item list or an out-of-range position falls back to the value on the last line.
     */
    fun getGroupImage(position: Int): BaseCallLog? {
        var number: BaseCallLog? = null
        if (partitionSource != null) {
            val items = partitionSource!!.fenvoTiaHelper.items
            if (items != null) {
                val searchItem = items.getOrNull(position)
                if (searchItem != null) {
                    number = searchItem.callLogGroup.firstCallLog
                }
            }
        }
        return if (null != number) number else com.bumptech.glide.c_2.G()
    }

    /**
     * Returns null when there is no header cursor or it is closed. The cast throws if the row
     * holds anything other than a GalContact.
     */
    fun getGalContact(partitionIndex: Int, positionInPartition: Int): GalContact? {
        val headerCursor = this.partitions3[partitionIndex].headerCursor
        if (headerCursor != null) {
            if (!headerCursor.cursor.isClosed) {
                headerCursor.moveToPosition(positionInPartition)
                return headerCursor.typedData as GalContact
            }
        }
        return null
    }

    /**
     * The cursor is moved through partition.moveCursor, and null is returned if the cursor is
     * missing or closed.
     */
    fun getBaseContact(partitionIndex: Int, positionInPartition: Int): BaseContact? {
        val partition = this.partitions3[partitionIndex]
        val cursor = partition.cursor
        if (cursor == null || cursor.cursor.isClosed) {
            return null
        }
        partition.moveCursor(positionInPartition)
        return cursor.typedData as BaseContact
    }

    /**
     * An out-of-range index is logged and gives -1, which getContactListItem treats as "no item".
     */
    fun getPartitionType(partitionIndex: Int): Int {
        val partitions = this.partitions3
        if (partitionIndex >= 0 && partitionIndex < partitions.size) {
            return partitions[partitionIndex].dataType
        }
        Logger2.error(
            "ContactSearchPresenter.ContactSearchDataManageHelper",
            "getPartitionTypeForIndex(${partitions.size}) : $partitionIndex"
        )
        return -1
    }

    /**
     * Each partition takes the range from start up to start plus its size. With counts [4, 1, 3],
     * positions 0–3 map to 0, position 4 maps to 1, and positions 5–7 map to 2. Position 8 logs a
     * warning and returns -1.
     */
    fun getPartitionForPosition(position: Int, useRawCount: Boolean): Int {
        var start = 0
        for (index in this.partitions3.indices) {
            val partition = this.partitions3[index]
            val end = start + if (useRawCount) partition.rawCount else partition.count
            if (start <= position && position < end) {
                return index
            }
            start = end
        }
        Logger2.warn("ContactSearchPresenter.ContactSearchDataManageHelper", "getPartitionForPosition : -1 , $position")
        return -1
    }

    /**
     * The offset is shifted by one when the partition has a header. With counts [4, 1, 3] and a
     * header on partition 0, position 2 gives 1 and position 0, the header, gives -1. Position 6
     * gives 1 if partition 2 has no header.
     */
    fun getPositionInPartition(position: Int, useRawCount: Boolean): Int {
        var end: Int
        var start = 0
        for (index in this.partitions3.indices) {
            val partition = this.partitions3[index]
            end = start + if (useRawCount) partition.rawCount else partition.count
            if (start <= position && position < end) {
                end = position - start
                if (partition.hasHeader) {
                    return end - 1
                }
                return end
            }
            start = end
        }
        return -1
    }

    /**
     * Header rows, invalid indexes and types other than 0 or 3 all give null. A cursor row that
     * yields no data gives an empty ContactListItem instead of null.
     */
    fun getContactListItem(partitionIndex: Int, positionInPartition: Int): ContactListItem? {
        if (partitionIndex == -1 || positionInPartition < 0) {
            return null
        }
        val partitionType = this.getPartitionType(partitionIndex)
        if (partitionType != 0 && partitionType != 3) {
            return null
        }
        val partition = this.partitions3[partitionIndex]
        var directoryId = 0L
        if (partitionIndex >= 0 && partitionIndex < this.partitions3.size) {
            directoryId = this.partitions3[partitionIndex].directoryData!!.directoryId
        }
        // Type 0 binds the BaseContact with mode 2. Type 3 copies fields from the GalContact one
        // by one and sets dataType to 29.
        val contactListItem: ContactListItem = if (partitionType == 0) {
            val cursor = partition.cursor
            partition.moveCursor(positionInPartition)
            val baseContact = cursor?.typedData as BaseContact?
            if (baseContact == null) {
                Logger2.warn("ContactSearchPresenter.ContactSearchDataManageHelper", "getContactListItem : baseContact is null")
                ContactListItem()
            } else {
                val item = ContactListItem(0)
                item.hasHeader = false
                item.isRcsAvailable = false
                item.rcsCapability = -10000L
                item.directoryId = directoryId
                item.bind(baseContact, 2, null)
                item
            }
        } else if (partitionType == 3) {
            val headerCursor = partition.headerCursor
            headerCursor?.moveToPosition(positionInPartition)
            val galContact = headerCursor?.typedData as GalContact?
            if (galContact == null) {
                Logger2.warn(
                    "ContactSearchPresenter.ContactSearchDataManageHelper",
                    "getContactListItem : galContact is null"
                )
                ContactListItem()
            } else {
                val item = ContactListItem(0)
                item.hasHeader = false
                item.isRcsAvailable = false
                item.rcsCapability = -10000L
                item.directoryId = directoryId
                item.dataType = 29

                if (!TextUtils.isEmpty(null)) {
                    item.hasHeader = true
                    item.headerName = null
                } else {
                    item.hasHeader = false
                }
                item.mainText = galContact.displayName
                item.photoId = galContact.photoId
                TextLog.appendAndLog(StringBuilder("ContactListItem : "), item.mainText, "ContactListItem")
                item.photoUri = null
                item.hasPhoneNumber = galContact.sortKey
                item.lookupKey = galContact.lookupKey
                item.id = galContact.contactId
                item
            }
        } else {
            // Not reached: only types 0 and 3 get here
            Logger2.warn("ContactSearchPresenter.ContactSearchDataManageHelper", "getContactListItem : $partitionType")
            ContactListItem()
        }
        // With listSize 5, offset 4 is marked last. A partition with one entry marks that entry
        // both first and last.
        if (positionInPartition == 0) {
            contactListItem.isFirst = true
        }
        if (positionInPartition == partition.listSize - 1) {
            contactListItem.isLast = true
        }
        return contactListItem
    }
}
