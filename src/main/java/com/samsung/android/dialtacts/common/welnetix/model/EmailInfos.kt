/*
 * Builds EmailInfos from the email data items of a loaded contact, one per item, across all raw
 * contacts in order. Each instance's init replaces the numeric type code with a localized label
 * chosen by the protocol flag, so emailType never keeps the raw code after construction.
 */
package com.samsung.android.dialtacts.common.welnetix.model

import android.provider.ContactsContract
import app.Logger2
import app.filter.ContactData2 as ContactDetail
import app.contact.data.EmailDataItem as EmailItem

data class EmailInfos(
    var emailType: String?,
    val address: String,
    val label: String?,
    @Transient val protocol: Boolean
) {
    init {
        val rawType = emailType
        // Null, empty or unknown codes fall back to "3", so toInt() below only ever sees 0 to 3;
        // for example, an addressType of 4 gets the label for 3.
        this.emailType = convertToString(
            if (rawType.isNullOrEmpty() || (rawType != "1" && rawType != "2" && rawType != "0")) "3" else rawType,
            protocol
        )
    }

    companion object {
        const val TAG = "EmailInfos"

        fun findEmailInfos(contactDetail: ContactDetail?, protocol: Boolean): ArrayList<EmailInfos> {
            val emailInfos = arrayListOf<EmailInfos>()
            // A null or unloaded detail, or one with no raw contacts, logs and returns the empty
            // list, never null.
            if (contactDetail != null && contactDetail.isLoaded() && contactDetail.getRawContacts().size > 0) {
                contactDetail.getRawContacts().iterator().forEach {
                    val dataItems = it.getDataItems(true)
                    dataItems.forEach { it1 ->
                        if (it1 is EmailItem) {
                            // A null address becomes "", so no email item is dropped.
                            val address = it1.address ?: ""
                            val type = it1.addressType.toString()
                            val label = it1.label
                            emailInfos.add(EmailInfos(type, address, label, protocol))
                        }
                    }
                }
                return emailInfos
            } else {
                Logger2.logMessage(TAG, "findEmailInfos : contactDetail is null ")
                return emailInfos
            }
        }

        /**
         * The form the app-context builders call, with the account type model as PhoneInfo takes it; email rows
         * need no account type, so it hands on to the two-argument form.
         */
        fun findEmailInfos(contactDetail: ContactDetail?, protocol: Boolean, accountTypeModel: accounttype.model.SimModel): ArrayList<EmailInfos> =
            findEmailInfos(contactDetail, protocol)
    }

    /**
     * With protocol set, the label comes from the platform's Email type label resource, read
     * through TypeContext's context, which throws if that context is null; otherwise Logger2
     * supplies the resource.
     */
    private fun convertToString(emailType: String, protocol: Boolean): String {
        return if (protocol) {
            val typeContext = TypeContext(Logger2.getContext())
            val context = typeContext.context ?: throw RuntimeException("context is null")
            context.getString(ContactsContract.CommonDataKinds.Email.getTypeLabelResource(emailType.toInt()))
        } else {
            Logger2.getContext().getString(Logger2.getEmailTypeLabel(emailType.toInt()))
        }
    }

    override fun toString(): String {
        return "$emailType $address"+ "\n"
    }
}
