package app.calllog.history

import app.calllog4.HistoryItem
import com.samsung.android.dialtacts.model.data.ContactData2
import core.UnitValue
import function.ValueCallback

/**
 * Appends each delivered value to the shared list. Kinds 3 and 4 accept null; the other kinds
 * throw on null or on a value of the wrong type.
 */
class HistoryItemCollector(@JvmField val items: ArrayList<Any?>, @JvmField val kind: Int) : ValueCallback {

    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                items.add(value as HistoryItem)
                return UnitValue.INSTANCE
            }
            1 -> {
                items.add(value as ContactData2)
                return UnitValue.INSTANCE
            }
            2 -> {
                items.add(value as String)
                return UnitValue.INSTANCE
            }
            3 -> {
                items.add(value as ContactData2?)
                return UnitValue.INSTANCE
            }
            4 -> {
                items.add(value as ContactData2?)
                return UnitValue.INSTANCE
            }
            else -> {
                items.add(value as HistoryItem)
                return UnitValue.INSTANCE
            }
        }
    }
}
