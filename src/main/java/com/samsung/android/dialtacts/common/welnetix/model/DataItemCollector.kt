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
        // Raw contacts whose account type has no DataKind for mimeType are skipped.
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
                if (iterator2.hasNext()) {
                    iterator2.next()
                    // Any data item of a matching raw contact ends here with a NullPointerException.
                    throw NullPointerException()
                }
            } else {
                continue
            }
        }
        com.bumptech.glide.c_2.f(list)
        val arrayList = ArrayList<T>()
        val iterator3 = list.iterator()
        if (iterator3.hasNext()) {
            iterator3.next()
            // A non-empty collected list also ends with a NullPointerException.
            throw NullPointerException()
        }
        return arrayList
    }

    /**
     * Looks up the kind on the raw contact's own account type first. If that type has none for
     * mimeType, it falls back to the "vnd.sec.contact.phone" account type, so the result is null
     * only when both lack it.
     */
    fun resolveDataKind(
        mimeType: String,
        accountTypeString: String?,
        dataSet: String?,
        accountTypeModel: SimModel
    ): DataKind? {
        // The cast requires the passed SimModel to be an AccountTypeModel; otherwise it throws
        // ClassCastException.
        val kind =
            (accountTypeModel as AccountTypeModel).getAccountType(
                accountTypeString,
                dataSet
            )!!.getKind(mimeType)
        return kind ?: accountTypeModel.getAccountTypeByAccountType("vnd.sec.contact.phone")!!
            .getKind(mimeType)
    }
}
