package app.di2

import app.Logger2

/**
 * The contact-data hand-off of the service container (ServiceContainer.contactDataHandler):
 * app.app.dialer.ViewModelAdapter.updateContactData checks that an observer is attached before a
 * contact's data is taken as updated. Nothing in the tree attaches another observer, so the
 * default one only logs the contact it is given.
 */
class ContactDataHandler {
    /** Receives an updated contact; replaceable, the default logs it. */
    var observer: (Any?) -> Unit = DEFAULT_OBSERVER

    /** Puts the default observer back (a detail stream that attached its own has ended). */
    fun reset() {
        observer = DEFAULT_OBSERVER
    }

    companion object {
        val DEFAULT_OBSERVER: (Any?) -> Unit = { contact -> Logger2.debug("ContactDataHandler", "contact data updated : $contact") }
    }
}
