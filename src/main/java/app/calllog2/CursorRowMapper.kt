/*
 * Maps a cursor row to a call log id string: modes 0 and 1 add the G- and C- prefixes that
 * CallLogProtoWriter splits on, while modes 2 and above return the bare data2 or _id.
 */
package app.calllog2

import android.database.Cursor

class CursorRowMapper(

    private val cursor: Cursor, private val mode: Int

) : (Any?) -> Any? {

    override fun invoke(

        row0: Any?

    ): Any? {

        val row = row0 as Cursor

        // Column indexes come from the constructor's cursor but values from the passed row, so
        // both must share one column layout.
        when (mode) {

            0 -> return "G-" + row.getString(
                cursor.getColumnIndexOrThrow(
                    "data2"
                )
            )

            1 -> return "C-" + row.getInt(
                cursor.getColumnIndexOrThrow(
                    "_id"
                )
            )

            2 -> return row.getString(
                cursor.getColumnIndexOrThrow(
                    "data2"
                )
            )

            else -> return row.getInt(
                cursor.getColumnIndexOrThrow(
                    "_id"
                )
            ).toString()

        }

    }

}
