/*
 * Adds each value it is invoked with to target, cast according to kind: 0 adds one ContactItem, 1
 * adds every element of an ArrayList, and 2 or any other kind adds one HistoryItem. A value of the
 * wrong type fails the cast with ClassCastException.
 */
package contactlist.presenter

import app.calllog4.HistoryItem
import com.samsung.android.dialtacts.model.data.ContactItem
import kotlin.jvm.internal.Lambda

class CollectFunction(
    private val target: ArrayList<Any>,
    private val kind: Int,
) : Function1<Any?, Unit>, Lambda<Unit>(1) {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                target.add(value as ContactItem)
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                target.addAll(value as ArrayList<Any>)
            }
            2 -> {
                target.add(value as HistoryItem)
            }
            else -> {
                target.add(value as HistoryItem)
            }
        }
    }
}
