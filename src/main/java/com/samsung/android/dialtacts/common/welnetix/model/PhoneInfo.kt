/*
 * Turns a contact's phone data items into PhoneInfo entries with readable type labels, ordered so
 * that matching numbers come first. collectCollapsedPhoneDataItems gathers phone items from the
 * raw contacts, and findPhoneInfosInternal converts and places each one. The two public
 * findPhoneInfos overloads choose between ranking by the default number and ranking by a requested
 * type label.
 */
package com.samsung.android.dialtacts.common.welnetix.model

import accounttype.model.SimModel
import android.provider.ContactsContract
import app.Logger2
import app.filter.ContactData2
import app.contact.data.PhoneDataItem

data class PhoneInfo(var phoneType: String?, val number: String, val customName: String?, @Transient val protocol: Boolean? = null) {

    /**
     * Set only for super-primary items. As a body property it, like runestone, is left out of the
     * data class's equals, hashCode and copy.
     */
    var isDefaultNumber: Boolean = false
    var runestone: Boolean = false

    init {
        // toPhoneInfo always passes a non-null protocol, so its numeric phoneType is replaced by a
        // label here; an empty type becomes null.
        if (protocol != null) {
            phoneType = convertToString(phoneType, protocol)
        }
    }

    private fun convertToString(type: String?, protocol: Boolean): String? {
        return when {
            type.isNullOrEmpty() -> null
            protocol -> {
                val string = TypeContext(Logger2.getAppContext()).context
                    ?.getString(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(Integer.valueOf(type)))
                // Only the fax labels lose their spaces, so "Work Fax" becomes "WorkFax" while
                // other labels keep theirs.
                if (!"Work Fax".equals(string, true) && !"Home Fax".equals(string, true)) {
                    string
                } else {
                    string?.replace(" ", "")
                }
            }
            else -> Logger2.getAppContext().getString(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(Integer.valueOf(type)))
        }
    }

    override fun toString(): String = "$phoneType $number\n"

    companion object {

        private fun findPhoneInfosInternal(contactDetail: ContactData2, includeConvertToString: Boolean, filterByPhoneType: String?,
                                           accountTypeModel: SimModel): ArrayList<PhoneInfo> {
            val phoneInfos = ArrayList<PhoneInfo>()
            if (contactDetail.hasRawContacts()) {
                var insertIndex = 0
                val phoneDataItems = collectCollapsedPhoneDataItems(contactDetail, accountTypeModel)
                for (dataItem in phoneDataItems) {
                    val phoneInfo = dataItem.toPhoneInfo(includeConvertToString)
                    if (dataItem.isSuperPrimary()) {
                        phoneInfo.isDefaultNumber = true
                    }
                    // Without a filter, only super-primary items count as matches. With a filter,
                    // the converted label is compared case-insensitively, so a fax search must use
                    // the spaceless form.
                    val isMatch = when (filterByPhoneType) {
                        null -> dataItem.isSuperPrimary()
                        else -> filterByPhoneType.equals(phoneInfo.phoneType, true)
                    }
                    // Matches collect at the front in arrival order, with a super-primary one at
                    // index 0, and the rest are appended. For example, A (no match), B
                    // (super-primary), C (match) yield [A], then [B, A], then [B, C, A].
                    if (isMatch) {
                        if (dataItem.isSuperPrimary()) {
                            phoneInfos.add(0, phoneInfo)
                        } else {
                            phoneInfos.add(insertIndex, phoneInfo)
                        }
                        insertIndex++
                    } else {
                        phoneInfos.add(phoneInfo)
                    }
                }
            }
            return phoneInfos
        }

        private fun PhoneDataItem.toPhoneInfo(includeTypeString: Boolean): PhoneInfo {
            return PhoneInfo(phoneType = this.numberType?.toString().orEmpty(),
                    number = this.number.orEmpty(), customName = label, protocol = includeTypeString)
        }

        /**
         * Each phone item is changed in place, gaining a raw_contact_id value and the resolved
         * data kind. A raw contact whose phone data kind does not resolve contributes nothing.
         */
        fun collectCollapsedPhoneDataItems(contactData: ContactData2, accountTypeModel: SimModel): List<PhoneDataItem> {
            return contactData.rawContacts
                .flatMap { rawContact ->
                    DataItemCollector.resolveDataKind("vnd.android.cursor.item/phone_v2", rawContact.accountType, rawContact.dataSet,
                            accountTypeModel)?.let { dataKind ->
                        rawContact.getDataItems(true)
                            .filter { it is PhoneDataItem }
                            .map { dataItem ->
                                dataItem.values.put("raw_contact_id", rawContact.rawContactId)
                                dataItem.dataKind = dataKind
                                dataItem
                            }
                    }.orEmpty()
                }
                .toMutableList()
                .also { com.bumptech.glide.c_2.f(it) }
                .filterIsInstance<PhoneDataItem>()
        }

        fun findPhoneInfos(contactDetail: ContactData2, protocol: Boolean, accountTypeModel: SimModel): ArrayList<PhoneInfo> =
            findPhoneInfosInternal(contactDetail, protocol, null, accountTypeModel)

        fun findPhoneInfos(contactDetail: ContactData2, searchPhoneType: String, accountTypeModel: SimModel): ArrayList<PhoneInfo> =
            findPhoneInfosInternal(contactDetail, true, searchPhoneType, accountTypeModel)
    }
}
