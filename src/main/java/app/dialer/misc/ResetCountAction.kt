/*
 * Overwrites a Partition's count with a fixed value and marks it with dataType 6 and status 2.
 */
package app.dialer.misc

import com.samsung.android.dialtacts.common.contactslist.util.Partition

class ResetCountAction(val count: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val partition = p1 as Partition
        partition.count = count
        partition.dataType = 6
        partition.status = 2
    }
}
