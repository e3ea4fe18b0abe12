package contactdetail

import android.net.Uri
import app.filter.ContactData2

/**
 * The uri the joined (linked) contacts screen opens for the shown contact: the contact's lookup
 * uri, under which the provider lists all raw contacts joined into it.
 */
val ContactData2.joinedContactsUri: Uri?
    get() = lookupUri
