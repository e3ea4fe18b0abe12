/*
 * Turns one loaded contact into a JSON string for an assistant app context. buildContactJson uses
 * the model helpers to pull the names, organization, relationships, phones, emails, photo and
 * favorite flag from the contact, and packs them into a single ContactData. It places the same
 * one-element list under two wrappers: a concept tagged "viv.contactApp.ContactInfo" and an LLM
 * context tagged "ContactInfo[]". Gson then serializes the whole AppContextOutputData, and the
 * result is logged before it is returned.
 */
package app.gartetix

import app.Logger2 as AppLog
import app.contacts.accounts.BaseMarker
import app.contacts.detail.ContactDetail
import app.photo2.PhotoModel
import app.text.DebugLog

import com.google.gson.Gson
import com.samsung.android.dialtacts.common.welnetix.model.AppContextContactData
import com.samsung.android.dialtacts.common.welnetix.model.AppContextContactDataLlm
import com.samsung.android.dialtacts.common.welnetix.model.AppContextOutputData
import com.samsung.android.dialtacts.common.welnetix.model.ContactData
import com.samsung.android.dialtacts.common.welnetix.model.EmailInfos
import com.samsung.android.dialtacts.common.welnetix.model.NameInfos
import com.samsung.android.dialtacts.common.welnetix.model.OrganizationInfo
import com.samsung.android.dialtacts.common.welnetix.model.PhoneInfo
import com.samsung.android.dialtacts.common.welnetix.model.PhotoInfos
import com.samsung.android.dialtacts.common.welnetix.model.RelationshipInfo

object ContactStateUtil {
    fun buildContactJson(
        contact: ContactDetail?,
        photoModel: PhotoModel,
        marker: BaseMarker?
    ): String? {
        // A null contact, a contact with status 2, or a temporary contact yields null instead of
        // JSON, so callers must handle a null result.
        if (contact == null || contact.status == 2 || contact.isTemporary) {
            AppLog.verbose("WelnetixContactAppStateUtil", "Failed to load contact")
            return null
        }
        val nameInfos = NameInfos.findNameInfos(contact)
        val orgInfo = OrganizationInfo.findOrganizationInfo(contact)
        val relInfos = RelationshipInfo.findRelationshipInfos(contact, marker)
        val phoneInfos = PhoneInfo.findPhoneInfos(contact, true)
        val emailInfos = EmailInfos.findEmailInfos(contact, true)
        val photo = PhotoInfos.findPhotoInfos(contact, photoModel)
        val favorite = RelationshipInfo.findFavorite(contact)

        // The raw contact id, as a string, identifies the entry. The null arguments leave those
        // fields out of the output, because a default Gson skips null fields.
        val contactData = ContactData(
            contact.rawContactId.toString(),
            nameInfos,
            null,
            orgInfo,
            relInfos,
            phoneInfos,
            emailInfos,
            photo,
            favorite,
            null,
            null,
            null,
            null
        )

        // Both wrappers below hold this one list instance, so the contact data appears twice in
        // the JSON.
        val contacts = ArrayList<ContactData>()
        contacts.add(contactData)
        val appContext = AppContextContactData(
            "viv.contactApp.ContactInfo",
            contacts
        )
        val outputData = AppContextOutputData()
        outputData.concepts.add(appContext)
        val llmContext = AppContextContactDataLlm(
            "ContactInfo[]",
            contacts
        )
        outputData.llmContext.add(llmContext)

        val jsonString = Gson().toJson(outputData)
        DebugLog.logConcat("jsonString : ", jsonString, "WelnetixContactAppStateUtil")
        return jsonString
    }
}
