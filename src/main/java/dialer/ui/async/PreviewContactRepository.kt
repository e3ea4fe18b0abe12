package dialer.ui.async

import android.content.ContentUris
import android.net.Uri
import android.provider.ContactsContract
import app.data.CallLogRepository
import app.filter.ContactData2
import app.settings.SettingModel
import settings.SystemSettingsSource
import ui.compare.ContactDetailDataSource

/**
 * The profile-card preview's repository (PreviewDialogViewModel.repository; ServiceFactory kind 5
 * builds it from the contact repository, the UX provider and the setting model): it loads the
 * previewed contact by uri or by raw contact id, with its photo bytes, and hands out the setting
 * model (name display order) and the system-settings source the preview screens read.
 */
class PreviewContactRepository(
    val contactRepository: CallLogRepository,
    val uxProvider: Any?,
    val settingModel: Any?
) {

    /** The system settings (remove_animations ...) over the setting model's settings store. */
    val settingsSource: SystemSettingsSource =
        SystemSettingsSource((settingModel as SettingModel).store.contentResolver)

    /** The same settings source, under the name the pager adapter reads it by. */
    val store: SystemSettingsSource
        get() = settingsSource

    /**
     * Loads the contact at [uri] (a lookup uri is resolved first) with its raw contacts and data
     * rows in the primary name order (the view model picks the shown name form itself), and the
     * photo bytes of its photo uri, as the contact detail load does.
     */
    fun loadContactByUri(uri: Uri): ContactData2 {
        val source = contactRepository.contactSource
        val contactUri = source.resolveLookupUri(uri)
        val contact = source.loadContactDetail(contactUri, uri, 1, true, true, null, null, false)
        val photoUri = contact.photoUri
        if (photoUri != null) {
            val bytes = contactRepository.photoDataSource.loadPhotoBytes(photoUri)
            if (bytes != null) {
                contact.cachedPhotoBytes = bytes
            }
        }
        return contact
    }

    /**
     * Loads the contact holding [rawContactId]; throws IllegalStateException when the raw
     * contact is gone (the view model logs the failed load).
     */
    fun loadContactByRawContactId(rawContactId: Long): ContactData2 {
        val detail = (contactRepository.contactSource as ContactDetailDataSource).loadDetail(rawContactId)
            ?: throw IllegalStateException("no contact for raw contact $rawContactId")
        // Without a lookup key the contact is loaded by its plain contact uri.
        val contactUri = ContactsContract.Contacts.getLookupUri(detail.first, detail.second)
            ?: ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, detail.first)
        return loadContactByUri(contactUri)
    }
}
