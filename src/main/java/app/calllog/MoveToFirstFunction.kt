/*
 * Moves a CallLogCursor to its first row for that side effect, then returns Unit.
 */
package app.calllog

import com.samsung.android.dialtacts.model.data.CallLogCursor

object MoveToFirstFunction : Function1<Any?, Any> {
    override fun invoke(value: Any?): Any {
        val cursor = value as CallLogCursor
        cursor.moveToFirst()
        return Unit
    }
}
