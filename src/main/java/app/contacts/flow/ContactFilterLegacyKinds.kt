package app.contacts.flow

import app.contact.data.DataItem as CallItemBase

// ContactFilter kind 16 is constructed by nothing here; its member (hasValue) exists under no name. Moved unchanged.
internal class ContactFilterLegacyKinds(val kind: Int) {
    fun test(t: Any?): Boolean = when (kind) {
            16 -> (t as CallItemBase).hasValue()
        else -> false
    }
}
