package app.calllog.detail

import android.content.Context

/**
 * Base of the call history row builders (call, message, e-mail and calendar logs): each builder
 * holds the source entry it was made with and turns it into one row item when [build] is called.
 * The builders name this class m_2 and its members by the short names they were written with:
 * [b] is the context and [C0] makes the item.
 *
 * @param T the row item made (CallLogItem)
 * @param S the source entry the builder reads (BaseCallLog, BaseEmail, BaseCalendar)
 */
abstract class ItemBuilder<T, S>(context: Context) {

    /** The context the row's texts and icons are resolved with. */
    @JvmField
    val b: Context = context

    /** Makes the row item from the builder's source entry. */
    abstract fun C0(): T

    /** The row item: a new one on every call, built from the entry as it is now. */
    fun build(): T = C0()
}
