package contacts

import app.lifecycle.Disposable

/** The contacts model AppComponents keeps (ComponentSupplier slot 25) and disposes first. */
// Only user AppComponents builds it through ComponentSupplier and disposes it; it holds nothing else.
class ContactsModel : Disposable
