/*
 * Maps one value to a result chosen by kind, by comparing an id read from the value against
 * targetId. Kind 0 ignores the value and returns targetId itself. Kinds 3 and above fall through
 * to the nullable DataItem id check.
 */
package app.flow

import app.contact.data.DataItem
import app.filter.NamedDataItem
import com.samsung.android.dialtacts.model.data.RecentSearchData

class DataItemMatcher(
    val kind: Int,
    val targetId: Long
) : kotlin.jvm.internal.Lambda<Any>(1), (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        val target = targetId
        when (kind) {
            0 -> return target
            1 -> {
                val entry = value as RecentSearchData
                return entry.id == target
            }
            2 -> {
                val values = (value as NamedDataItem).contentValues
                // A missing or null data1 entry yields false, not an error.
                if (values.getAsLong("data1") != null) {
                    val phone: Long? = values.getAsLong("data1")
                    if (phone != null) return phone == target
                }
                return false
            }
            4 -> {
                // True when a raw contact id is present and differs from the target.
                val values = (value as DataItem).values
                if (values.getAsLong("raw_contact_id") != null) {
                    val raw: Long? = values.getAsLong("raw_contact_id")
                    return !(raw != null && raw == target)
                }
                return false
            }
            else -> {
                // A null item gives false instead of throwing.
                val item = value as DataItem?
                return if (item != null) item.id == target else false
            }
        }
    }
}
