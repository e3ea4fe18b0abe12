/*
 * Adds each accepted ContentValues to the wrapped raw contact. Both kinds behave the same, and a
 * non-ContentValues argument throws ClassCastException.
 */
package app.profile2

import android.content.ContentValues
import app.filter.RawContact2 as RawContactData
import java.util.function.Consumer

class RawContactConsumer(
    val rawContact: RawContactData,
    val kind: Int,
) : Consumer<Any?> {
    override fun accept(o: Any?) {
        when (kind) {
            0 -> rawContact.addData(o as ContentValues)
            else -> rawContact.addData(o as ContentValues)
        }
    }
}
