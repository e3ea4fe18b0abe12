package app.contacts.strategy

import app.contactphoto2.ContactListItem

/*
 * Row fields under the names the row strategies read them; app.contactphoto2.ContactListItem keeps them
 * under other names.
 */

/**
 * The row's shown name: mainText (the display name, or its fallback), as ExpandViewHelper reads it.
 */
internal val ContactListItem.displayName: String?
    get() = mainText

/**
 * The row opened in the detail pane: isSelectedColor. The older strategy copy
 * (app.accessibility.ContactListItemStrategy2 modes 0 and 1) branches on isSelectedColor exactly where
 * these strategies branch on isActivated.
 */
internal val ContactListItem.isActivated: Boolean
    get() = isSelectedColor

/** The row's contact id, which ContactListItem keeps as `id` (as ExpandViewHelper reads it). */
internal val ContactListItem.contactId: Long
    get() = id
