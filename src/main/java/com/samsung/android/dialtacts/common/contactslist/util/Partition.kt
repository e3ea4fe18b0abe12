/*
 * Describes one section of a sectioned contact list, holding its cursors and position bookkeeping.
 * Item ids are read from the main cursor at an offset of startPosition, or from the header cursor
 * for data type 3. Equality, hashing and the string form use only the scalar fields and
 * directoryData. The cursors are never part of them.
 */
package com.samsung.android.dialtacts.common.contactslist.util

import com.samsung.android.dialtacts.model.data.BaseContact
import com.samsung.android.dialtacts.model.data.DataCursor
import com.samsung.android.dialtacts.model.data.DirectoryData
import com.samsung.android.dialtacts.model.data.GalContact

class Partition {
    var hasHeader = false
    var showIfEmpty = false
    var dataType = 0
    var listSize = 0
    var startPosition = 0
    var count = 0
    var rawCount = 0
    var collapsed = false
    var status = 0
    var directoryData: DirectoryData? = null
    var resultLimit = 0
    var cursor: DataCursor? = null
    var headerCursor: DataCursor? = null

    /**
     * Positions the main cursor at the partition-relative row, shifted by startPosition. A closed
     * cursor is left untouched, and a null cursor makes this a no-op through the safe calls.
     */
    fun moveCursor(position: Int) {
        val dataCursor = cursor
        if (dataCursor != null && dataCursor.cursor.isClosed) {
            return
        }
        cursor?.cursor?.moveToPosition(startPosition + position)
    }

    /**
     * Returns 0 when the needed cursor is null or closed, and for every data type other than 0 and
     * 3.
     */
    fun getItemId(position: Int): Long {
        if (this.dataType != 0) {
            if (this.dataType == 3) {
                val dataCursor = this.headerCursor
                return if (dataCursor == null || dataCursor.cursor.isClosed) {
                    0
                } else {
                    // The header cursor is indexed by the raw position with no startPosition
                    // offset, and its row is read as a GalContact.
                    dataCursor.moveToPosition(position)
                    (dataCursor.getTypedData() as GalContact).contactId
                }
            }
            return 0
        }
        val dataCursor2 = this.cursor
        if (dataCursor2 == null || dataCursor2.cursor.isClosed) {
            return 0
        }
        // With startPosition 5 and position 2, this reads row 7 of the shared cursor. A null typed
        // row yields 0.
        dataCursor2.moveToPosition(this.startPosition + position)
        val baseContact = dataCursor2.getTypedData() as BaseContact?
        return baseContact?.let { it.contactId } ?: 0
    }

    /**
     * Compares the same fields that hashCode combines, so equal partitions always hash alike. Two
     * partitions holding different cursors still compare equal when these fields match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Partition) return false
        if (hasHeader != other.hasHeader) return false
        if (showIfEmpty != other.showIfEmpty) return false
        if (dataType != other.dataType) return false
        if (listSize != other.listSize) return false
        if (startPosition != other.startPosition) return false
        if (count != other.count) return false
        if (rawCount != other.rawCount) return false
        if (collapsed != other.collapsed) return false
        if (status != other.status) return false
        if (directoryData != other.directoryData) return false
        if (resultLimit != other.resultLimit) return false
        return true
    }

    override fun hashCode(): Int {
        var result = hasHeader.hashCode()
        result = result * 31 + showIfEmpty.hashCode()
        result = result * 31 + dataType.hashCode()
        result = result * 31 + listSize.hashCode()
        result = result * 31 + startPosition.hashCode()
        result = result * 31 + count.hashCode()
        result = result * 31 + rawCount.hashCode()
        result = result * 31 + collapsed.hashCode()
        result = result * 31 + status.hashCode()
        result = result * 31 + (directoryData?.hashCode() ?: 0)
        result = result * 31 + resultLimit.hashCode()
        return result
    }

    /**
     * The labels use the "is" prefix for the boolean fields, unlike the property names, and the
     * cursors are left out.
     */
    override fun toString(): String {
        val sb = StringBuilder("Partition(isHasHeader=")
        sb.append(this.hasHeader)
        sb.append(", isShowIfEmpty=")
        sb.append(this.showIfEmpty)
        sb.append(", dataType=")
        sb.append(this.dataType)
        sb.append(", listSize=")
        sb.append(this.listSize)
        sb.append(", startPosition=")
        sb.append(this.startPosition)
        sb.append(", count=")
        sb.append(this.count)
        sb.append(", rawCount=")
        sb.append(this.rawCount)
        sb.append(", isCollapsed=")
        sb.append(this.collapsed)
        sb.append(", status=")
        sb.append(this.status)
        sb.append(", directoryData=")
        sb.append(this.directoryData)
        sb.append(", resultLimit=")
        sb.append(this.resultLimit)
        sb.append(")")
        return sb.toString()
    }
}
