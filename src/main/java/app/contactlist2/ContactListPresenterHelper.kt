package app.contactlist2

/**
 * The contacts presenter's list helper slot ([app.contacts.list2.ContactsPresenterBase.presenter]):
 * the role a helper that drives the contact list for the presenter takes. Nothing calls through it.
 */
interface ContactListPresenterHelper
