/*
 * Swaps a new DataCursor into a Partition, closing the cursor it held before, and marks the
 * partition with dataType 0 and status 2.
 */
package app.dialer.misc

import com.samsung.android.dialtacts.common.contactslist.util.Partition
import com.samsung.android.dialtacts.model.data.DataCursor

class CursorUpdateAction(
    val cursor: DataCursor,
    val offset: Int,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val partition = p1 as Partition
                val dataCursor = partition.cursor
                dataCursor?.close()
                partition.cursor = cursor
                val count = cursor.cursor.count
                // Kind 0 skips the first offset rows: a 10-row cursor with offset 2 gives count 8
                // starting at position 2.
                partition.count = count - offset
                partition.startPosition = offset
                partition.dataType = 0
                partition.status = 2
            }
            else -> {
                val partition = p1 as Partition
                val dataCursor = partition.cursor
                dataCursor?.close()
                partition.cursor = cursor
                // Here offset is taken as the row count itself, and startPosition keeps its old
                // value.
                partition.count = offset
                partition.dataType = 0
                partition.status = 2
            }
        }
    }
}
