/*
 * Casts each accepted object to ContentValues, throwing ClassCastException for anything else, and
 * adds it to the target raw contact's data values in either mode.
 */
package app.data

import android.content.ContentValues

import java.util.function.Consumer

import app.filter.RawContact2

class ValuesConsumer(val target: RawContact2, val mode: Int) : Consumer<Any> {
    override fun accept(candidate: Any) {
        val mode = this.mode
        val contentValues = candidate as ContentValues
        when (mode) {
            0 -> {
                target.addDataValues(contentValues)
            }
            else -> {
                target.addDataValues(contentValues)
            }
        }
    }
}
