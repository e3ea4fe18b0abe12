/*
 * Turns a contact's event rows into AnniversaryInfo records holding a type name, a custom label
 * and date text. findAnniversaryInfos first checks the contact. collectCollapsedEventDataItems
 * then gathers EventDataItems from each raw contact whose account resolves an event DataKind,
 * tagging every item with its raw contact id and that kind. Each item is finally converted through
 * toAnniversaryInfo, which uses getEventType for the name and toDateText for the date.
 */
package com.samsung.android.dialtacts.common.welnetix.model

import android.provider.ContactsContract
import app.contact.data.DataItem
import app.contact.data.EventDataItem
import app.columns.DataKind
import app.filter.ContactData2
import accounttype.model.SimModel

data class AnniversaryInfo(
    var type: String,
    var customname: String?,
    var date: String?
) {
    companion object{

        private fun toAnniversaryInfo(eventDataItem: EventDataItem): AnniversaryInfo {
            val type: String = getEventType(eventDataItem.type)
            val customName: String? = eventDataItem.values.getAsString(ContactsContract.CommonDataKinds.Event.LABEL)
            val dateText: String? = toDateText(eventDataItem)
            return AnniversaryInfo(type, customName, dateText)
        }

        /**
         * A null or blank start date gives null; otherwise the result is the date, a semicolon and
         * a calendar digit, so start date S with data15 of 2 becomes "S;2" and a missing data15
         * gives "S;0".
         */
        private fun toDateText(eventDataItem: EventDataItem): String? {
            val rawStartDate = eventDataItem.startDate ?: return null
            val startDate: String? = rawStartDate.takeUnless { it.isBlank() }
            // Appends the calendar type stored in data15, "0" unless it is 1 or 2.
            return if (startDate == null) {
                null
            } else startDate + ";" + eventDataItem.values.getAsInteger("data15").let {
                when (it) {
                    1 -> "1"
                    2 -> "2"
                    else -> "0"
                }
            }
        }

        fun collectCollapsedEventDataItems(contactData: ContactData2, accountTypeModel: SimModel): List<EventDataItem> {
            val targetDataItems = mutableListOf<DataItem>()
            val accounts = contactData.rawContacts
            val iterator = accounts.listIterator()
            while (iterator.hasNext()) {
                val account = iterator.next()
                val kind: DataKind? = DataItemCollector.resolveDataKind(
                    ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE, account.accountType, account.getAccountName(), accountTypeModel
                )
                // Raw contacts whose account yields no event DataKind contribute nothing.
                if (kind == null) {
                } else {

                    val dataItems = account.getDataItems(true) as ArrayList<DataItem>
                    for (dataItem: DataItem in dataItems) {
                        if (dataItem !is EventDataItem) {
                        } else {
                            // Items from all raw contacts are merged into one list, each tagged
                            // with the id of the raw contact it was read from and with that
                            // account's kind.
                            val raw_contact_id = account.rawContactId
                            dataItem.values
                                .put(ContactsContract.Data.RAW_CONTACT_ID, raw_contact_id)
                            dataItem.dataKind = kind
                            targetDataItems.add(dataItem)
                        }
                    }
                }
            }
            com.bumptech.glide.c_2.f(targetDataItems)
            // Only EventDataItem entries are copied into the result, so the return type holds
            // whatever the preceding call leaves in targetDataItems.
            val result = mutableListOf<EventDataItem>()
            for (item in targetDataItems) {
                if (item is EventDataItem) {
                    result.add(item)
                }
            }
            return result
        }

        fun findAnniversaryInfos(
            contactData: ContactData2,
            accountTypeModel: SimModel
        ): ArrayList<AnniversaryInfo>? {
            val anniversaryInfos = ArrayList<AnniversaryInfo>()

            // Returns null, not an empty list, for an invalid contact or one with no raw contacts;
            // a valid contact with no events gives an empty list.
            if (!contactData.isValid() || contactData.rawContacts.size <= 0) {
                return null
            }
            val items: List<EventDataItem> =
                collectCollapsedEventDataItems(contactData, accountTypeModel)

            for (eventDataItem in items) {
                anniversaryInfos.add(
                    toAnniversaryInfo(
                        eventDataItem
                    )
                )
            }
            return anniversaryInfos
        }

        fun getEventType(eventType: Int): String {
            // Codes other than 1, 2 and 3 fall back to "custom", so type 0 or 7 both map to it.
            return when (eventType) {
                3 -> "birthday"
                1 -> "anniversary"
                2 -> "other"
                else -> "custom"
            }
        }
    }

}
