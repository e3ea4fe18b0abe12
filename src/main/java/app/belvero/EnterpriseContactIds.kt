package app.belvero

import android.provider.ContactsContract
import app.Logger2
import com.samsung.android.dialtacts.model.data.DirectoryData

/**
 * The id a contact of an enterprise (work profile) directory is opened with: the platform adds
 * ContactsContract.Contacts.ENTERPRISE_CONTACT_ID_BASE to the work contact's id. A contact of any
 * other directory keeps its own id.
 */
fun Logger2.getEnterpriseContactId(contactId: Long, directoryId: Long): Long =
    if (DirectoryData.isEnterpriseDirectory(directoryId)) ContactsContract.Contacts.ENTERPRISE_CONTACT_ID_BASE + contactId else contactId

/** getEnterpriseContactId under the name the search browser's click routing calls. */
fun Logger2.buildContactUri(contactId: Long, directoryId: Long): Long = getEnterpriseContactId(contactId, directoryId)
