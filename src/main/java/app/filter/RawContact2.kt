package app.filter

import android.content.ContentValues
import android.os.Parcel
import android.os.Parcelable
import android.provider.ContactsContract
import app.contact.data.DataItem
import app.contact.data.EmailDataItem
import app.contact.data.EventDataItem
import app.contact.data.GroupMembershipDataItem
import app.contact.data.IdentityDataItem
import app.contact.data.ImDataItem
import app.contact.data.LongDataItem
import app.contact.data.NicknameDataItem
import app.contact.data.NoteDataItem
import app.contact.data.OrganizationDataItem
import app.contact.data.PhoneDataItem
import app.contact.data.PhotoDataItem
import app.contact.data.RelationDataItem
import app.contact.data.SipAddressDataItem
import app.contact.data.StructuredNameDataItem
import app.contact.data.WebsiteDataItem

/**
 * One raw contact of a loaded contact: its RawContacts row in [values] and its data rows in
 * [entries], each a Data row with the Data content uri.
 */
class RawContact2 : Parcelable {
    @JvmField val values: ContentValues

    @JvmField val entries: ArrayList<NamedDataItem>

    /** The account type label carried with the raw contact through a parcel. */
    @JvmField var accountTypeLabel: String? = null

    constructor() : this(null)

    constructor(values: ContentValues?) {
        this.values = values ?: ContentValues()
        this.entries = ArrayList()
    }

    constructor(values: ContentValues?, entries: ArrayList<NamedDataItem>, accountTypeLabel: String?) {
        this.values = values ?: ContentValues()
        this.entries = entries
        this.accountTypeLabel = accountTypeLabel
    }

    val rawContactId: Long?
        get() = values.getAsLong(ContactsContract.RawContacts._ID)

    val accountType: String?
        get() = values.getAsString(ContactsContract.RawContacts.ACCOUNT_TYPE)

    val dataSet: String?
        get() = values.getAsString(ContactsContract.RawContacts.DATA_SET)

    fun getAccountName(): String? = values.getAsString(ContactsContract.RawContacts.ACCOUNT_NAME)

    /** Adds one data row, stored with the Data content uri. */
    fun addDataValues(dataValues: ContentValues) {
        entries.add(NamedDataItem(ContactsContract.Data.CONTENT_URI, dataValues))
    }

    fun addContentValues(dataValues: ContentValues) {
        addDataValues(dataValues)
    }

    /**
     * The data rows as typed items, picked by mimetype; a row of another mimetype becomes a plain
     * DataItem. With [withoutDuplicates] true, a row whose mimetype and data1 repeat an earlier row
     * is left out.
     */
    fun getDataItems(withoutDuplicates: Boolean): List<DataItem> {
        val items = ArrayList<DataItem>(entries.size)
        val seen = HashSet<Pair<String?, String?>>()
        for (entry in entries) {
            val row = entry.contentValues
            val mimeType = row.getAsString(ContactsContract.Data.MIMETYPE)
            if (withoutDuplicates && !seen.add(Pair(mimeType, row.getAsString(ContactsContract.Data.DATA1)))) {
                continue
            }
            items.add(createItem(mimeType, row))
        }
        return items
    }

    /** The data rows' values, in the order they were added (what a contact detail saves back). */
    fun toContentValues(): ArrayList<ContentValues> {
        val rows = ArrayList<ContentValues>(entries.size)
        for (entry in entries) {
            rows.add(entry.contentValues)
        }
        return rows
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(values, flags)
        dest.writeInt(entries.size)
        for (entry in entries) {
            entry.writeToParcel(dest, flags)
        }
        dest.writeString(accountTypeLabel)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmStatic
        fun createItem(mimeType: String?, row: ContentValues): DataItem = when (mimeType) {
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> PhoneDataItem(row)
            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE -> EmailDataItem(row)
            ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE -> EventDataItem(row)
            ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE -> GroupMembershipDataItem(row)
            ContactsContract.CommonDataKinds.Identity.CONTENT_ITEM_TYPE -> IdentityDataItem(row)
            ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE -> ImDataItem(row)
            ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE -> NicknameDataItem(row)
            ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE -> NoteDataItem(row)
            ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE -> OrganizationDataItem(row)
            ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE -> PhotoDataItem(row)
            ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE -> RelationDataItem(row)
            ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE -> SipAddressDataItem(row)
            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE -> StructuredNameDataItem(row)
            ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE -> WebsiteDataItem(row)
            "vnd.sec.cursor.item/profile_card" -> LongDataItem(row)
            else -> DataItem(row)
        }
    }
}
