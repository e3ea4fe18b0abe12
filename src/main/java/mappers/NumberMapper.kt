package mappers

import io.reactivex.rxjava3.functions.Function

/**
 * Maps a number lookup's contact (app.filter.ContactInfo, NumberLookupCallable) to the contact
 * model the keypad's call listener takes (com.samsung.android.dialtacts.model.data.ContactInfo):
 * id, names, lookup key, photo and number. A contact without a normalized number keeps the dialed
 * [number]. Kind 4 is the only kind the callers use.
 */
class NumberMapper(@JvmField val number: String?, @JvmField val kind: Int) : Function<Any, Any> {

    override fun apply(t: Any): Any {
        val found = t as app.filter.ContactInfo
        val contact = com.samsung.android.dialtacts.model.data.ContactInfo()
        contact.contactId = found.contactId
        contact.displayName = found.displayName
        contact.lookupKey = found.lookupKey
        contact.photoId = found.photoId
        contact.photoUri = found.photoUri
        contact.isStarred = found.starred
        contact.isUserProfile = found.isProfile
        contact.normalizedNumber = found.normalizedNumber ?: number
        return contact
    }
}
