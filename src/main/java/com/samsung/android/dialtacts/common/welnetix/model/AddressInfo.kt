/*
 * Builds postal address entries from a contact's raw contacts. findAddressInfos walks the data
 * items of every raw contact, reads type, label and formatted address from each HashIdDataItem
 * with StructuredPostal column keys, and wraps the rows it keeps in AddressInfo. The AddressInfo
 * constructor turns the numeric type into a localized label string and the text into an Address. A
 * null or invalid contact yields an empty list rather than null.
 */
package com.samsung.android.dialtacts.common.welnetix.model

import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import app.Logger2
import app.contact.data.DataItem
import app.contact.data.HashIdDataItem
import app.filter.ContactData2

class AddressInfo(type: Int?, label: String?, address: String?) {
    /**
     * Holds the localized label text for the type, not the numeric type itself.
     */
    var type: String? = convertToString(type)
    var label: String? = label
    var address: Address? = address?.let { Address(address) }

    /**
     * A null type gives null; otherwise the type's label resource id is resolved through the
     * context, and a null context also gives null.
     */
    private fun convertToString(type: Int?): String? {
        if (type == null) {
            return null
        }
        return TypeContext(Logger2.getContext()).context?.getString(
            StructuredPostal.getTypeLabelResource(type)
        )
    }

    /**
     * Joins type, label and address with spaces and ends with a newline; null parts print as
     * "null", and the address prints in the data class form Address(unstructuredAddress=...).
     */
    override fun toString(): String {
        return "${type} ${label} $address" + "\n"
    }

    companion object {
        const val TAG = "AddressInfo"

        fun findAddressInfos(contactDetail: ContactData2?): ArrayList<AddressInfo> {
            val addressInfos = ArrayList<AddressInfo>()
            if (contactDetail == null || !contactDetail.isValid()) {
                Logger2.warning(TAG, "findAddressInfos : contactDetail is null ")
                return addressInfos
            }

            val rawContacts = contactDetail.rawContacts.listIterator()
            while (rawContacts.hasNext()) {
                val rawContact = rawContacts.next()
                val datas: ArrayList<DataItem> =
                    rawContact.getDataItems(true) as ArrayList<DataItem>
                for (data: DataItem in datas) {
                    if (data is HashIdDataItem) {
                        val contentValues = data.values
                        val type =
                            contentValues.getAsInteger(StructuredPostal.TYPE)
                        val label =
                            contentValues.getAsString(StructuredPostal.LABEL)
                        val addressText =
                            contentValues.getAsString(StructuredPostal.FORMATTED_ADDRESS)
                        Logger2.debug(
                            TAG,
                            "findAddressInfos : type = " + type + ", label = " + label + ", address = " + addressText
                        )
                        // Rows without a type, or with a null or empty formatted address, are
                        // dropped, while a null label is kept.
                        if (type == null || addressText == null || addressText.isEmpty()) {
                            continue
                        }
                        addressInfos.add(AddressInfo(type, label, addressText))
                    }
                }
            }
            return addressInfos
        }
    }
}
