/*
 * Collects the data items of one mimetype across all raw contacts of a contact.
 * collectCollapsedDataItems walks the raw contacts in order and asks resolveDataKind for each
 * one's account kind. Raw contacts without a kind are skipped. Matching items are tagged with
 * their raw contact id and kind, then the collected list is handed to an outside call and copied
 * into the returned list.
 */
package com.samsung.android.dialtacts.common.welnetix.model

import accounttype.model.AccountTypeModel
import accounttype.model.SimModel
import app.columns.DataKind
import app.contact.data.DataItem
import app.filter.ContactData2
import app.filter.RawContact2

object DataItemCollector {
    fun <T : DataItem> collectCollapsedDataItems(
        contactData: ContactData2,
        mimeType: String,
        accountTypeModel: SimModel
    ): List<T> {
        val list = ArrayList<T>()
        val iterator = contactData.rawContacts.listIterator(0)
        while (iterator.hasNext()) {
            val rawContact2 = iterator.next()
            val resolveDataKind = resolveDataKind(
                mimeType,
                rawContact2.accountType,
                rawContact2.dataSet,
                accountTypeModel
            )
            if (resolveDataKind != null) {
                val iterator2 = rawContact2.getDataItems(true).iterator()
                while (iterator2.hasNext()) {
                    val dataItem = iterator2.next()
                    // Items of mimeType get the raw contact id and kind stamped on them and are
                    // collected; items of other mimetypes are passed over.
                    if (mimeType == dataItem.mimeType) {
                        // This writes into the item's own values map, so the DataItem objects held
                        // by contactData are changed too, not copies.
                        dataItem.values.put("raw_contact_id", rawContact2.rawContactId)
                        dataItem.dataKind = resolveDataKind
                        @Suppress("UNCHECKED_CAST")
                        list.add(dataItem as T)
                    }
                }
            } else {
                continue
            }
        }
        com.bumptech.glide.c_2.f(list)
        // The returned list is a fresh ArrayList holding the elements of list, in list's order
        // after the call above.
        val arrayList = ArrayList<T>()
        val iterator3 = list.iterator()
        while (iterator3.hasNext()) {
            arrayList.add(iterator3.next())
        }
        return arrayList
    }

    /**
     * Looks up the account type for the given type string and data set and asks it for the
     * mimetype's kind. If that kind is null, it falls back to the kind from the
     * "vnd.sec.contact.phone" account type, which may itself be null. Either lookup returning a
     * null account type throws NullPointerException through !!, and accountTypeModel must be an
     * AccountTypeModel for the cast to succeed.
     */
    fun resolveDataKind(
        mimeType: String,
        accountTypeString: String?,
        dataSet: String?,
        accountTypeModel: SimModel
    ): DataKind? {
        val kind =
            (accountTypeModel as AccountTypeModel).getAccountType(
                accountTypeString,
                dataSet
            )!!.getKind(mimeType)
        return kind ?: accountTypeModel.getAccountTypeByAccountType("vnd.sec.contact.phone")!!
            .getKind(mimeType)
    }
}
