/*
 * Moves a call log cursor to its first row and discards any result.
 */
package app.calllog

import com.samsung.android.dialtacts.model.data.CallLogCursor

object MoveToFirstFunction2 : Function1<CallLogCursor, Unit> {
    override fun invoke(cursor: CallLogCursor) {
        cursor.moveToFirst()
    }
}
