package duplicates

import app.contacts.data.ContactSource

/**
 * The contacts clean-up ("merge duplicate contacts") model. It holds what the duplicate count
 * reads: the contacts data source to query names, e-mail addresses and phone numbers, and the
 * settings whose name display order picks the name column (display_name or display_name_alt).
 * The count itself runs as the single source androidx.work.multiprocess.i kind 4 builds over this
 * model; the contact list's merge tip reads the model as ContactsComponents.merge.
 */
class DuplicateContactModel(@JvmField val contactSource: ContactSource, @JvmField val settings: Any)
