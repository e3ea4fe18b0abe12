package mapper

import android.content.ContentUris
import android.content.ContentValues
import android.provider.ContactsContract
import app.Logger2
import app.contacts.detail.BackupProfileData
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailScreenModel

/**
 * A map step of the contact detail screen. Kind 1 restores the backup profile data it is given
 * (the user confirmed the restore prompt) into the user's profile, and gives whether anything was
 * written back. It runs on the scheduler the read ran on, never the main thread.
 */
class UiModelMapper(val uiModel: ContactDetailScreenModel, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        1 -> restore(value as BackupProfileData)
        else -> throw IllegalArgumentException("UiModelMapper kind $kind")
    }

    private fun restore(backup: BackupProfileData): Boolean {
        Logger2.info("ProfileModel-Backup", "restoreBackupProfileData : ${backup.isExistBackupData}")
        if (!backup.isExistBackupData) {
            return false
        }
        val resolver = Logger2.getAppContext().contentResolver
        val rawContactUri = ContactsContract.Profile.CONTENT_RAW_CONTACTS_URI
        // The profile's first raw contact takes the rows; one is made when the profile is empty.
        var rawContactId = -1L
        resolver.query(rawContactUri, arrayOf(ContactsContract.RawContacts._ID), null, null, null)?.use {
            if (it.moveToFirst()) rawContactId = it.getLong(0)
        }
        if (rawContactId < 0) {
            val inserted = resolver.insert(rawContactUri, ContentValues()) ?: return false
            rawContactId = ContentUris.parseId(inserted)
        }
        var restored = 0
        for (item in backup.dataItems) {
            val values = ContentValues(item.contentValues)
            values.remove(ContactsContract.Data._ID)
            if (!values.containsKey(ContactsContract.Data.RAW_CONTACT_ID)) {
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
            }
            if (resolver.insert(item.uri, values) != null) restored++
        }
        val photo = backup.photo
        if (photo != null && photo.isNotEmpty()) {
            val values = ContentValues()
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
            values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, photo)
            if (resolver.insert(ContactsContract.Data.CONTENT_URI, values) != null) restored++
        }
        Logger2.info("ProfileModel-Backup", "restoreBackupProfileData restored : $restored")
        return restored > 0
    }
}
