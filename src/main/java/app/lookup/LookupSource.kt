package app.lookup

/**
 * The contacts presenter's profile lookup slot ([app.contacts.list2.ContactsPresenterBase.profileHelper]):
 * the source the presenter would look the user's profile up from. Nothing calls through it.
 */
interface LookupSource
