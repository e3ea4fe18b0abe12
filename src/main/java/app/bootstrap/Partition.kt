/*
 * Holds one directory's slice of a combined contact list: its cursors, its place in the list
 * (startPosition, count) and its load state. Reads through cursor are offset by startPosition,
 * while directoryCursor is read at the given position as is. equals and hashCode use the same
 * scalar fields plus directoryData and leave both cursors out, so two partitions over different
 * cursors can be equal.
 */
package app.bootstrap

import com.samsung.android.dialtacts.model.data.CallLogCursor
import com.samsung.android.dialtacts.model.data.ContactInfo
import com.samsung.android.dialtacts.model.data.DirectoryData
import com.samsung.android.dialtacts.model.data.GalContact

class Partition(
    val directoryData: DirectoryData
) {

    /**
     * It is read only when dataType is 0, and swapCursor closes the previous one.
     */
    var cursor: CallLogCursor? = null
    /**
     * It is read only when dataType is 3, and nothing here closes it.
     */
    var directoryCursor: CallLogCursor? = null
    var dataType: Int = 0
    var startPosition: Int = 0
    var count: Int = 0
    var rawCount: Int = 0
    var isCollapsed: Boolean = false
    var resultLimit: Int = 20
    var listSize: Int = 0
    var status: Int = 0

    /** The id of the directory the partition came from (the integrated search reads it). */
    val directoryId: Long get() = directoryData.mDirectoryId

    /** The partition's id as the list presenters report it: its directory's id (0 local, -1 call log, ...). */
    val partitionId: Int get() = directoryId.toInt()

    /** Where the partition stands in the combined list: the first list position it covers. */
    val order: Int get() = startPosition

    /** No rows in this partition (BelveRoPresenter.hasNonEmptyPartition). */
    fun isEmpty(): Boolean = count == 0

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is Partition) {
                if (dataType == other.dataType && listSize == other.listSize && startPosition == other.startPosition &&
                    count == other.count && rawCount == other.rawCount && isCollapsed == other.isCollapsed &&
                    status == other.status && directoryData.equals(other.directoryData) &&
                    resultLimit == other.resultLimit
                ) {
                    return true
                }
            }
            return false
        }
        return true
    }

    /**
     * Picks the cursor by dataType. Type 0 reads cursor at i + startPosition (startPosition 5 and
     * i 2 read row 7), and type 3 reads directoryCursor at i. Any other type, a null or closed
     * cursor, or a null row gives 0.
     */
    fun getId(i: Int): Long {
        val r0 = dataType
        if (r0 != 0) {
            if (r0 != 3) {
                return 0L
            }
            val current = directoryCursor
            if (current != null && !current.cursor.isClosed) {
                directoryCursor!!.moveToPosition(i)
                val galContact = directoryCursor!!.getCurrentItem() as GalContact?
                if (galContact != null) {
                    return galContact.contactId
                }
            }
            return 0L
        }
        val current = cursor
        if (current != null && !current.cursor.isClosed) {
            cursor!!.moveToPosition(i + startPosition)
            val contactInfo = cursor?.getCurrentItem() as ContactInfo?
            if (contactInfo != null) {
                return contactInfo.contactId
            }
        }
        return 0L
    }

    // The header and show-if-empty flags are always true and false.
    override fun hashCode(): Int {
        // The constant leading terms shift every hash by the same amount, and the remaining fields
        // match the ones equals compares.
        var result = true.hashCode() * 31
        result = (result + false.hashCode()) * 31
        result = (result + dataType) * 31
        result = (result + listSize) * 31
        result = (result + startPosition) * 31
        result = (result + count) * 31
        result = (result + rawCount) * 31
        result = (result + isCollapsed.hashCode()) * 31
        result = (result + status) * 31
        result = (result + directoryData.hashCode()) * 31
        return result + resultLimit
    }

    /**
     * Statuses 0 and 1 count as idle, and any other value does not.
     */
    fun isIdle(): Boolean {
        return status == 0 || status == 1
    }

    fun moveToPosition(i: Int) {
        val current = cursor
        // A null cursor passes this test but is then skipped, and a closed one is never moved.
        if (current == null || !current.cursor.isClosed) {
            val again = cursor
            if (again != null) {
                again.cursor.moveToPosition(i + startPosition)
            }
        }
    }

    /**
     * The old cursor is closed before the new one is stored, so callers must not keep using it.
     */
    fun swapCursor(newCursor: CallLogCursor?) {
        val old = cursor
        if (old != null) {
            old.close()
        }
        cursor = newCursor
    }

    override fun toString(): String {
        return "Partition(isHasHeader=true, isShowIfEmpty=false, dataType=" + dataType + ", listSize=" + listSize + ", startPosition=" + startPosition + ", count=" + count + ", rawCount=" + rawCount + ", isCollapsed=" + isCollapsed + ", status=" + status + ", directoryData=" + directoryData + ", resultLimit=" + resultLimit + ")"
    }
}
