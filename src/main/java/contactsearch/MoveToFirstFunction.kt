/*
 * Moves a call log cursor to its first row, ignoring whether the move succeeded.
 */
package contactsearch

import com.samsung.android.dialtacts.model.data.CallLogCursor

object MoveToFirstFunction : Function1<CallLogCursor, Unit> {
    override fun invoke(p0: CallLogCursor) {
        p0.moveToFirst()
    }
}
