package app.contactlist2

import com.samsung.android.dialtacts.model.data.ContactNameInfo

/**
 * A contact's main number as the selection count looks it up for RCS: the second-info line the
 * list caches per contact id (ContactListDataManager.getContactInfo, which strips its formatting
 * as a number). Written from its use, no field of that name exists.
 */
val ContactNameInfo.mainNumber: String?
    get() = name
