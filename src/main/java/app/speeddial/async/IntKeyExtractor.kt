/*
 * Turns an object into an int key, with kind choosing how; every kind but 2 casts its input, so a
 * mismatched type throws ClassCastException.
 */
package app.speeddial.async

import app.common.SimTypeMap
import app.ui.sizes.SpeedDialListViewData
import contacts.delta.CallRecordHolder
import contacts.delta.RawContactDelta
import app.columns.DataKind
import java.util.function.ToIntFunction

class IntKeyExtractor(private val kind: Int) : ToIntFunction<Any> {
    override fun applyAsInt(obj: Any): Int {
        // Kinds above 4 expect a Boolean, where true maps to 0 and false to -1, so true sorts
        // first.
        return when (kind) {
            0 -> (obj as SpeedDialListViewData).keyNumber.toInt()
            1 -> (obj as DataKind).value
            2 -> obj.hashCode()
            3 -> SimTypeMap.getSimType((obj as RawContactDelta).getAccountType())
            4 -> SimTypeMap.getSimType((obj as CallRecordHolder).getAsString("account_type"))
            else -> if (obj as Boolean) 0 else -1
        }
    }
}
