/*
 * For variant 0, turns a position in the integrated search list into an item id. The presenter's
 * partition data splits the position into a partition index and an offset within that partition,
 * and the partition's type picks how the id is found. Any other variant returns null.
 */
package app.dialer.misc

import app.text.DebugLog
import android.database.Cursor
import app.calendar.PermissionsUtil
import app.calldata.CallDurationData
import app.calllog4.CallLogViewItem
import app.callstats.CallStatsQuery
import app.contacts3.ContactMerger
import app.group.data.GroupDataSource
import app.mapping.CursorMapper
import app.sim3.PhoneNumberFormatter
import app.util4.ModelNameUtils
import com.samsung.android.dialtacts.common.contactslist.util.Partition
import com.samsung.android.dialtacts.model.data.BaseContact
import com.samsung.android.dialtacts.model.data.ProfileContact
import java.util.Optional
import java.util.function.Function
import java.util.stream.Stream

// Kind 0 of MappingFunction is built only by ComponentProvider for app.dialer.misc.BelveRoPresenter, which nothing constructs here.
internal class MappingFunctionLegacyKinds(val variant: Int, val target: Any?) {
    fun apply(o: Any?): Any? {
        when (variant) {
        0 -> {
            // Item id of a position in the integrated search list
            val position = o as Int
            val owner = target as BelveRoPresenter
            val dataHelper = owner.getPartitionData()
            val positionInPartition = dataHelper.getPositionInPartition(position, false)
            val partitionIndex = dataHelper.getPartitionIndex(position, false)
            var itemId = -1L
            // A position that falls in no partition keeps the id -1.
            if (partitionIndex != -1) {
                val partitionType = dataHelper.getPartitionType(partitionIndex)
                // A negative offset is used as the id unchanged, so offset -1 gives id -1.
                if (positionInPartition < 0) {
                    itemId = positionInPartition.toLong()
                } else if (partitionType == 1) {
                    // Call log partitions (type 1) take the id of the cached group at the offset.
                    // An offset at or past the cache size is logged and gives -1, the negated
                    // type.
                    if (positionInPartition < dataHelper.cachedCallLogGroups.size) {
                        itemId = dataHelper.getCallLogGroup(positionInPartition).id
                    } else {
                        DebugLog.logWithSize(dataHelper.cachedCallLogGroups.size, "getItemId(), mCachedCallLogGroups.size : ",
                            "BelveRoSearchPresenter.BelveRoDataManageHelper")
                        itemId = partitionType * -1L
                    }
                } else if (partitionType == 0) {
                    // Type 0 partitions ask their own Partition object, taken from the partition
                    // list at the partition index.
                    itemId = ((dataHelper.partitions as ArrayList<*>)[partitionIndex] as Partition).getItemId(positionInPartition)
                } else {
                    // Every other type yields its type negated, so type 2 gives -2.
                    itemId = partitionType * -1L
                }
            }
            return itemId
        }
        }
        return null
    }
}
