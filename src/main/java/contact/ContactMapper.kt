package contact

import android.database.Cursor
import com.samsung.android.dialtacts.model.data.ContactInfo

/**
 * The contact row of the contact-list queries (sim.DataMapper kinds 22 and 25) as a ContactInfo.
 * The list projections (app.projection.ContactProjections primary/alternate name, lookup) share
 * _id, the name at index 1 (display_name or display_name_alt), photo_id, photo_thumb_uri, link
 * and has_phone_number; the other columns are read only when the projection has them. Each column
 * goes to the field DataMapper kind 23 fills from it, so every list row is shaped the same way.
 */
object ContactMapper {

    @JvmStatic
    fun fromCursor(cursor: Cursor): ContactInfo {
        val contactInfo = ContactInfo()
        contactInfo.contactId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
        // The name is read by position: the primary and alternate projections differ only there.
        contactInfo.displayName = cursor.getString(1)
        contactInfo.photoId = cursor.getLong(cursor.getColumnIndexOrThrow("photo_id"))
        contactInfo.phoneticName = cursor.getString(cursor.getColumnIndexOrThrow("photo_thumb_uri"))
        contactInfo.photoUri = cursor.getString(cursor.getColumnIndexOrThrow("link"))
        contactInfo.isStarred = cursor.getInt(cursor.getColumnIndexOrThrow("has_phone_number")) != 0
        val profileCardIndex = cursor.getColumnIndex("sec_profile_card_data_id")
        if (profileCardIndex != -1) {
            contactInfo.rawContactId = cursor.getLong(profileCardIndex)
        }
        val nameRawContactIndex = cursor.getColumnIndex("name_raw_contact_id")
        if (nameRawContactIndex != -1) {
            contactInfo.groupId = cursor.getLong(nameRawContactIndex)
        }
        val initialIndex = cursor.getColumnIndex("sec_primary_name_initial")
        if (initialIndex != -1) {
            contactInfo.sipAddress = cursor.getString(initialIndex)
        }
        return contactInfo
    }
}
