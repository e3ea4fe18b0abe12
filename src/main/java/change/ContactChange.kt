package change

import contacts.delta.ContactDeltaList

/**
 * One edit to a shown contact, applied to the raw contact deltas read from it before they are
 * saved (ContactDetailPresenter.updateContact). The save model writes whatever differs from the
 * rows as read.
 */
fun interface ContactChange {
    fun applyTo(deltas: ContactDeltaList)
}
