package app.pair

import app.data.ContactDetailLoader
import app.filter.ContactData2
import calllog.EventCallback

// TaggedCallback's kinds 20, 25 and 26: constructed by nothing in this tree (lead ruling 16), moved here unchanged;
// this file stays out of the build.
internal class TaggedCallbackLegacyKinds(val kind: Int, val target: Any) {
    fun accept(p: Any?) {
        when (kind) {
            20 -> (target as EventCallback).invoke(p)
        }
    }

    fun apply(p0: Any): Any? = when (kind) {
        25 -> (target as ContactDetailLoader).invoke(p0 as ContactData2)
        26 -> (target as ContactDetailLoader).invoke(p0 as ContactData2)
        else -> null
    }
}
