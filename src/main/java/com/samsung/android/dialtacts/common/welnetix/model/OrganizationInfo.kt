/*
 * Picks one organization record for a contact and formats it as a single line.
 * findOrganizationInfo first looks for a PhoneticNameDataItem on the raw contact whose id equals
 * nameRawContactId. Failing that, it takes the first such item on any raw contact. It maps
 * secondaryValue to title, primaryValue to company and data5 to department.
 */
package com.samsung.android.dialtacts.common.welnetix.model

import app.filter.ContactData2
import app.contact.data.PhoneticNameDataItem

class OrganizationInfo(var title: String?, var company: String?, var department: String?) {
    override fun toString(): String {
        // Present parts are joined with ", " in the order title, department, company. For example,
        // "T", "D", "C" gives "T, D, C\n", company alone gives "C\n", and all null gives an empty
        // string.
        val companyDetails = if (title != null) title + (department?.let { ", $it" } ?: "") else department
        return if (companyDetails != null) companyDetails + (company?.let { ", $it" } ?: "") + "\n"
                else company?.let { "$it\n" } ?: ""
    }

    companion object {
        fun findOrganizationInfo(contactData: ContactData2?): OrganizationInfo? {
            when (contactData) {
                null -> return null
                else -> {
                    if (!contactData.hasRawContacts() || contactData.rawContacts.size <= 0) {
                        return null
                    }
                    for (rawContact in contactData.rawContacts) {
                        val accountType = rawContact.accountType
                        for (dataItem in rawContact.getDataItems(false)) {
                            if (dataItem is PhoneticNameDataItem && rawContact.rawContactId == contactData.nameRawContactId) {
                                // For com.google and com.osp.app.signin accounts, department is
                                // forced to null; the fallback loop below reads data5 whatever the
                                // account type.
                                val department = if ("com.google" == accountType || "com.osp.app.signin" == accountType) null else dataItem.values.getAsString("data5")
                                return OrganizationInfo(dataItem.secondaryValue, dataItem.primaryValue, department)
                            }
                        }
                    }
                    for (rawContact2 in contactData.rawContacts) {
                        val findFirst = rawContact2.getDataItems(false).filterIsInstance<PhoneticNameDataItem>().firstOrNull()
                        if (findFirst != null) {
                            return OrganizationInfo(findFirst.secondaryValue, findFirst.primaryValue, findFirst.values.getAsString("data5"))
                        }
                    }
                    return null
                }
            }
        }
    }
}
