/*
 * Builds a NameInfos from a contact. findNameInfos copies the display name into structuredName and
 * takes the first nickname it finds. It leaves the other name parts null, and toString renders
 * only structuredName.
 */
package com.samsung.android.dialtacts.common.welnetix.model

import app.filter.ContactData2
import app.contact.data.NicknameDataItem

class NameInfos(var structuredName: String?, var firstName: String?, var lastName: String?, var middleName: String?, var prefix: String?, var suffix: String?, var nickName: String?) {
    override fun toString(): String {
        val str = structuredName
        // A null or empty structuredName renders as an empty string; otherwise the name is
        // followed by a newline, so "Ann" gives "Ann\n".
        return if (str == null || str.isEmpty()) {
            ""
        } else {
            "$str\n"
        }
    }

    companion object {
        fun findNameInfos(contactDetail: ContactData2?): NameInfos? {
            return when (contactDetail) {
                null -> null
                else -> {
                    val displayName: String? = contactDetail.displayName
                    var nickname: String? = null
                    if (contactDetail.hasRawContacts()) {
                        // Only the first nickname found across all raw contacts is used
                        rawContacts@ for (rawContact in contactDetail.rawContacts) {
                            for (dataItem in rawContact.getDataItems(true)) {
                                if (dataItem is NicknameDataItem) {
                                    // The nickname text comes from the item's data1 column; a
                                    // missing value leaves nickname null.
                                    nickname = dataItem.values.getAsString("data1")
                                    break@rawContacts
                                }
                            }
                        }
                    }
                    NameInfos(displayName, null, null, null, null, null, nickname)
                }
            }
        }
    }
}
