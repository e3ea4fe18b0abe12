package app.collection

import app.filter.RawContact2
import com.google.common.collect.ImmutableList

/** The raw contacts a loaded contact keeps (ContactData2.rawContacts), as an immutable list. */
object RawContactList {

    /** The first [count] elements of [elements] (each a RawContact2), in order. */
    @JvmStatic
    fun createFromArray(count: Int, elements: Array<Any?>): List<RawContact2> {
        val builder = ImmutableList.builderWithExpectedSize<RawContact2>(count)
        for (index in 0 until count) {
            builder.add(elements[index] as RawContact2)
        }
        return builder.build()
    }
}
