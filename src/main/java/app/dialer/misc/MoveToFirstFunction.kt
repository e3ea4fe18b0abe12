/*
 * Moves a DataCursor to its first row; MOVE_TO_FIRST is one shared instance because the function
 * holds no state.
 */
package app.dialer.misc

import com.samsung.android.dialtacts.model.data.DataCursor

class MoveToFirstFunction : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val dataCursor = p1 as DataCursor
        dataCursor.moveToFirst()
    }

    companion object {
        @JvmField
        val MOVE_TO_FIRST = MoveToFirstFunction()
    }
}
