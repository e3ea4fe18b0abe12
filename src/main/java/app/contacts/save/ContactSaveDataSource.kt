package app.contacts.save

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.os.RemoteException
import android.provider.ContactsContract
import app.Logger2
import contacts.delta.ContactDeltaList
import contacts.delta.ContactSaveError
import contacts.delta.ContactSaveResult

/**
 * Writes a contact editor save to the contacts provider: the operations built from a
 * ContactDeltaList go in one batch, the result names the raw contact the save landed on, and the
 * saved contact's ringtone and vibration are written afterwards. The resolver comes from the app
 * context and is fixed at construction.
 */
class ContactSaveDataSource {

    @JvmField
    val resolver: ContentResolver = Logger2.getAppContext().contentResolver

    /**
     * Applies the operations in one batch. The raw contact id is the first raw contact's own id
     * when it was saved before; for a new contact it is read from the first raw contact inserted by
     * the batch; -1 when neither exists. An OperationApplicationException (a version conflict) is
     * left to the caller, which reloads the raw contacts and tries again.
     */
    fun applyBatch(list: ContactDeltaList, operations: ArrayList<ContentProviderOperation>): ContactSaveResult {
        Logger2.debug(TAG, "applyBatch : " + operations.size)
        val results = try {
            resolver.applyBatch(ContactsContract.AUTHORITY, operations)
        } catch (e: RemoteException) {
            Logger2.error(TAG, "applyBatch failed : $e")
            return ContactSaveResult(ContactSaveError.UNKNOWN)
        }
        var rawContactId = if (list.isEmpty()) -1L else list[0].rawContactId
        if (rawContactId <= 0L) {
            rawContactId = -1L
            for (result in results) {
                val uri = result.uri ?: continue
                if (uri.pathSegments.contains("raw_contacts")) {
                    rawContactId = ContentUris.parseId(uri)
                    break
                }
            }
        }
        Logger2.debug(TAG, "applyBatch rawContactId : $rawContactId")
        return ContactSaveResult(true, null, rawContactId, null)
    }

    /**
     * Writes the ringtone and the vibration pattern of the contact the lookup uri names; a null
     * value sets the default back. Without a lookup uri there is no contact to write to.
     */
    fun updateContactInfo(lookupUri: Uri?, ringtone: String?, vibration: String?) {
        if (lookupUri == null) {
            Logger2.debug(TAG, "updateContactInfo : no lookup uri")
            return
        }
        val values = ContentValues()
        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtone)
        values.put("sec_custom_vibration", vibration)
        val count = resolver.update(lookupUri, values, null, null)
        Logger2.debug(TAG, "updateContactInfo count : $count")
    }

    companion object {
        private const val TAG = "ContactSaveDataSource"

        /**
         * The columns a new data row may carry; a row built elsewhere (for example from another
         * contact's values) keeps only these, so its _id, raw_contact_id and read-only columns
         * don't go into the insert.
         */
        @JvmField
        val ALLOWED_DATA_COLUMNS: Set<String> = setOf(
            "mimetype", "is_primary", "is_super_primary",
            "data1", "data2", "data3", "data4", "data5", "data6", "data7", "data8",
            "data9", "data10", "data11", "data12", "data13", "data14", "data15",
            "data_sync1", "data_sync2", "data_sync3", "data_sync4"
        )
    }
}
