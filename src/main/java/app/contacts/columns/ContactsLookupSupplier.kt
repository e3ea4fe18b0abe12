/*
 * Supplies contacts-provider column lists and URIs on demand. Each companion instance fixes a
 * kind, and each invoke() builds a new value for that kind and returns it as Any, so callers cast
 * it to the array or Uri type they expect.
 */
package app.contacts.columns

import android.net.Uri
import android.provider.ContactsContract
import app.contacts.prefs.PreferenceWrapper

class ContactsLookupSupplier(private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        // Kinds 0 and 2 give column-name arrays and kinds 1 and 3 give URIs. Kind 4, like any
        // other number, falls through to a PreferenceWrapper created with null.
        return when (kind) {
            0 -> arrayOf("data_id", "account_type", "account_name", "data_set", "contact_id", "raw_contact_id", "custom_ringtone", "starred", "sec_custom_vibration", "sec_custom_alert", "sec_led", "sec_preferred_sim", "mimetype", "is_primary", "is_super_primary", "data1", "data2", "data3", "data4", "data5", "data6", "data7", "data8", "data9", "data10", "data11", "data12", "data13", "data14", "data15", "photo_id", "display_name", "sec_restored_account_id", "sourceid", "sync1", "sec_preferred_phone_account_id", "sec_preferred_phone_account_name")
            1 -> Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "contacts/entities")
            2 -> arrayOf("key_number", "speed_dial_data_id")
            3 -> Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "speeddial")
            else -> PreferenceWrapper(null)
        }
    }

    companion object {
        val DATA_COLUMNS = ContactsLookupSupplier(0)
        val ENTITIES_URI = ContactsLookupSupplier(1)
        val SPEED_DIAL_COLUMNS = ContactsLookupSupplier(2)
        val SPEED_DIAL_URI = ContactsLookupSupplier(3)
        val PLACEHOLDER_PROVIDER = ContactsLookupSupplier(4)
    }
}
