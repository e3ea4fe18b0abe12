package app.pair

import app.data.ContactDetailLoader
import app.filter.ContactData2
import calllog.EventCallback
import dialpad4.SearchListSimChangeListener

// TaggedCallback's kinds 13, 14, 16, 20, 25 and 26: constructed by nothing in this tree, moved here unchanged;
// this file stays out of the build.
internal class TaggedCallbackLegacyKinds(val kind: Int, val target: Any) {
    fun accept(p: Any?) {
        when (kind) {
            13, 14, 16 -> (target as SearchListSimChangeListener).invoke(p)
            20 -> (target as EventCallback).invoke(p)
        }
    }

    fun apply(p0: Any): Any? = when (kind) {
        25 -> (target as ContactDetailLoader).invoke(p0 as ContactData2)
        26 -> (target as ContactDetailLoader).invoke(p0 as ContactData2)
        else -> null
    }
}
