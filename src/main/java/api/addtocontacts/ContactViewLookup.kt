/*
 * Builds a PhotoInfo from a contact. A cached photo is used together with its URI. Otherwise the
 * result gets the contact id and name initial, plus a display name chosen by the phone's display
 * order when the initial is empty.
 */
package api.addtocontacts

import android.net.Uri
import android.view.View
import app.calllog.viewitem.PhotoInfo
import app.callhistory.CallHistoryModelSet
import app.filter.ContactData2
import app.settings.SettingModel

class ContactViewLookup : DialogHolder {
    @JvmField
    val source: Any
    @JvmField
    val target: Any

    constructor(modelSet: CallHistoryModelSet, contactData: ContactData2) {
        source = modelSet
        target = contactData
    }

    override fun getDialog(): PhotoInfo {
        val info = PhotoInfo()
        val contactData = target as ContactData2
        val cachedPhoto = contactData.cachedPhotoBytes

        // With cached bytes the result carries only photo and photoUri. A null or empty URI string
        // becomes Uri.EMPTY rather than being parsed.
        if (cachedPhoto != null) {
            info.photo = cachedPhoto
            val photoUriString = contactData.photoUri
            val photoUri = when {
                photoUriString == null || photoUriString.isEmpty() -> {
                    Uri.EMPTY
                }
                else -> Uri.parse(photoUriString)
            }
            info.photoUri = photoUri
            return info
        }

        info.contactId = contactData.contactId
        val nameInitial = contactData.displayNameInitial
        val finalInitial = nameInitial ?: ""
        info.nameInitial = finalInitial

        // A null initial becomes "" and so also reaches this branch. A non-empty initial leaves
        // displayName unset.
        if (finalInitial.isEmpty()) {
            val modelSet = source as CallHistoryModelSet
            val jsonMapper = modelSet.subscriptions
            val primaryName = contactData.displayName
            val alternativeName = contactData.displayNameAlt
            val displayName = jsonMapper.selectName(
                primaryName,
                modelSet.phoneSettings.displayOrder,
                alternativeName
            )
            info.displayName = displayName ?: ""
        }

        return info
    }
}
