package app.contacts.helper

/**
 * The contact list helper an index scroll controller may hold (IndexScrollController2.listHelper).
 * Nothing here reads it, so it has no members.
 */
interface ContactListHelper
