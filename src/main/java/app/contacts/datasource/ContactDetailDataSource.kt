package app.contacts.datasource

import android.content.ContentResolver
import android.provider.ContactsContract
import app.Logger2
import app.contacts.detail.ContactDetail
import com.google.common.collect.ImmutableList
import com.samsung.android.dialtacts.model.data.GroupMetaData

/**
 * The contact detail model's provider access (app.profile2.ContactDetailModel): the resolver its
 * tasks query and update contacts with, and the group metadata bound to a loaded detail.
 */
class ContactDetailDataSource(val resolver: ContentResolver) {

    /**
     * Binds the groups of the provider to the detail as its secondaryContacts, which
     * ContactDetail.updateDataItem and markStarredInAndroid match by account type and title.
     * Deleted groups are left out; with no cursor the detail gets an empty list.
     */
    fun bindDetail(detail: ContactDetail) {
        val groups = ImmutableList.builder<GroupMetaData>()
        val cursor = resolver.query(
            ContactsContract.Groups.CONTENT_URI, GROUP_PROJECTION,
            ContactsContract.Groups.DELETED + "=?", arrayOf("0"), null
        )
        cursor?.use {
            while (it.moveToNext()) {
                groups.add(
                    GroupMetaData(
                        it.getString(0), it.getString(1), it.getString(2), it.getLong(3), it.getString(4),
                        it.getInt(5) != 0, it.getInt(6) != 0, it.getString(7)
                    )
                )
            }
        } ?: Logger2.warn(TAG, "No cursor returned in bindDetail")
        detail.secondaryContacts = groups.build()
    }

    companion object {
        private const val TAG = "ContactDetailDataSource"

        private val GROUP_PROJECTION = arrayOf(
            ContactsContract.Groups.ACCOUNT_NAME,
            ContactsContract.Groups.ACCOUNT_TYPE,
            ContactsContract.Groups.DATA_SET,
            ContactsContract.Groups._ID,
            ContactsContract.Groups.TITLE,
            ContactsContract.Groups.AUTO_ADD,
            ContactsContract.Groups.FAVORITES,
            ContactsContract.Groups.SYSTEM_ID
        )
    }
}
