package app.filter

import android.content.ContentValues
import android.net.Uri
import android.provider.ContactsContract
import com.samsung.android.dialtacts.model.data.Mergeable
import com.samsung.android.dialtacts.model.data.SimAccountInfo
import contacts.match.ContactMatcher

/**
 * A contact as the detail screens load it: the Contacts row values, the raw contacts with their
 * data rows, and the game profile the detail screen adds later. The no-argument form is one data
 * row of a contact (ContactDataSource.readEntry fills its row fields).
 */
class ContactData2 : Mergeable {
    /** The uri the load was asked for; copies keep the uri they are made for. */
    @JvmField var requestedUri: Uri? = null
    @JvmField var status: Int = STATUS_EMPTY
    @JvmField var exception: Exception? = null
    @JvmField var uri: Uri? = null
    @JvmField var lookupUri: Uri? = null
    @JvmField var directoryId: Long = 0L
    @JvmField var lookupKey: String? = null
    @JvmField var contactId: Long = -1L
    @JvmField var nameRawContactId: Long = -1L
    @JvmField var nameRawContactUuid: String? = null
    @JvmField var displayNameSource: Int = 0
    @JvmField var photoId: Long = -1L
    @JvmField var photoUri: String? = null
    @JvmField var ringtoneUri: String? = null
    @JvmField var vibrationUri: String? = null
    @JvmField var phoneticName: String? = null
    @JvmField var isFavorite: Boolean = false
    @JvmField var displayName: String? = null
    @JvmField var isProfile: Boolean = false
    @JvmField var isDefaultProfile: Boolean = false
    @JvmField var displayNameAlt: String? = null
    @JvmField var simAccountInfo: SimAccountInfo? = null
    @JvmField var videoCallAccountName: String? = null
    @JvmField var profileCardId: Long = -1L
    @JvmField var extraInfo: Any? = null

    @JvmField var rawContacts: List<RawContact2> = emptyList()
    @JvmField var vCardValues: ArrayList<ContentValues>? = null
    @JvmField var displayNameInitial: String? = null
    @JvmField var history: Any? = null
    @JvmField var cachedPhotoBytes: ByteArray? = null
    /**
     * The contact's attribute bits, 0 when the loader gives none. The delete dialog reads 8 (a
     * carrier-protected contact, VZW only) and 0x20 (deletable although read-only).
     */
    @JvmField var attributeFlags: Int = 0

    @JvmField var gameInfo: GameCharacterInfo? = null
    @JvmField var hasGameInfo: Boolean = false
    @JvmField var gameCharacterInfo: GameCharacterInfo? = null
    @JvmField var isGameInfoUpdated: Boolean = false
    @JvmField var characterName: String? = null
    @JvmField var isGuildMember: Boolean = false

    // One data row (readEntry).
    @JvmField var dataId: Long = -1L
    @JvmField var rawContactId: Long = -1L
    @JvmField var data: String? = null
    @JvmField var mimeType: String? = null
    @JvmField var type: Int = 0
    @JvmField var label: String? = null
    @JvmField var data4: String? = null
    @JvmField var data11: String? = null
    @JvmField var formattedData: String? = null
    @JvmField var accountType: String? = null
    @JvmField var accountName: String? = null
    @JvmField var isSuperPrimary: Boolean = false
    @JvmField var isRcsNumber: Boolean = false
    @JvmField var gameInfoData2: String? = null
    @JvmField var gameInfoData8: String? = null
    @JvmField var gameInfoData9: String? = null
    @JvmField var gameInfoData13: String? = null
    @JvmField var gameInfoData14: String? = null
    @JvmField var gameInfoSyncData2: String? = null

    constructor()

    constructor(
        requestedUri: Uri?, status: Int, exception: Exception?, uri: Uri?, lookupUri: Uri?,
        directoryId: Long, lookupKey: String?, contactId: Long, nameRawContactId: Long,
        nameRawContactUuid: String?, displayNameSource: Int, photoId: Long, photoUri: String?,
        ringtoneUri: String?, vibrationUri: String?, phoneticName: String?, starred: Boolean,
        displayName: String?, isProfile: Boolean, isDefaultProfile: Boolean, displayNameAlt: String?,
        simAccountInfo: SimAccountInfo?, videoCallAccountName: String?, profileCardId: Long,
        extraInfo: Any?,
    ) {
        this.requestedUri = requestedUri
        this.status = status
        this.exception = exception
        this.uri = uri
        this.lookupUri = lookupUri
        this.directoryId = directoryId
        this.lookupKey = lookupKey
        this.contactId = contactId
        this.nameRawContactId = nameRawContactId
        this.nameRawContactUuid = nameRawContactUuid
        this.displayNameSource = displayNameSource
        this.photoId = photoId
        this.photoUri = photoUri
        this.ringtoneUri = ringtoneUri
        this.vibrationUri = vibrationUri
        this.phoneticName = phoneticName
        this.isFavorite = starred
        this.displayName = displayName
        this.isProfile = isProfile
        this.isDefaultProfile = isDefaultProfile
        this.displayNameAlt = displayNameAlt
        this.simAccountInfo = simAccountInfo
        this.videoCallAccountName = videoCallAccountName
        this.profileCardId = profileCardId
        this.extraInfo = extraInfo
    }

    /** A copy of [other] for [requestedUri]; the raw contacts and game data are shared. */
    constructor(requestedUri: Uri?, other: ContactData2) : this(
        requestedUri, other.status, other.exception, other.uri, other.lookupUri, other.directoryId,
        other.lookupKey, other.contactId, other.nameRawContactId, other.nameRawContactUuid,
        other.displayNameSource, other.photoId, other.photoUri, other.ringtoneUri, other.vibrationUri,
        other.phoneticName, other.isFavorite, other.displayName, other.isProfile, other.isDefaultProfile,
        other.displayNameAlt, other.simAccountInfo, other.videoCallAccountName, other.profileCardId,
        other.extraInfo,
    ) {
        rawContacts = other.rawContacts
        vCardValues = other.vCardValues
        displayNameInitial = other.displayNameInitial
        history = other.history
        cachedPhotoBytes = other.cachedPhotoBytes
        gameInfo = other.gameInfo
        hasGameInfo = other.hasGameInfo
        gameCharacterInfo = other.gameCharacterInfo
        isGameInfoUpdated = other.isGameInfoUpdated
        characterName = other.characterName
        isGuildMember = other.isGuildMember
        sourceLabelValue = other.sourceLabelValue
        allowAllNumbers = other.allowAllNumbers
    }

    /** A later data row of the same value (the same number for phone rows) merges into this one. */
    override fun canMerge(other: Mergeable): Boolean {
        val row = other as ContactData2
        return ContactMatcher.matchesData(mimeType, data, row.mimeType, row.data)
    }

    /** The kept row is the default when either row was. */
    override fun merge(other: Mergeable) {
        isSuperPrimary = isSuperPrimary || (other as ContactData2).isSuperPrimary
    }

    fun getRawContacts(): List<RawContact2> = rawContacts

    fun setHistory(history: Any?) {
        this.history = history
    }

    fun isLoaded(): Boolean = status == STATUS_LOADED

    fun isError(): Boolean = status == STATUS_ERROR

    /** Loaded without an error; a contact not found or still empty is not valid. */
    fun isValid(): Boolean = status == STATUS_LOADED && exception == null

    fun hasRawContacts(): Boolean = rawContacts.isNotEmpty()

    fun isEmptyContact(): Boolean = rawContacts.isEmpty()

    fun isEmpty(): Boolean = isEmptyContact()

    fun isProfile(): Boolean = isProfile

    fun isDefaultProfile(): Boolean = isDefaultProfile

    /** The uri was looked up and holds no contact (the detail screen then closes). */
    fun isTemporary(): Boolean = status == STATUS_NOT_FOUND

    /** A contact from a remote directory, not from the default or the local-invisible directory. */
    fun isDirectoryContact(): Boolean =
        directoryId != ContactsContract.Directory.DEFAULT && directoryId != ContactsContract.Directory.LOCAL_INVISIBLE

    /**
     * A directory contact can't be edited as a whole; the detail cards skip the writable-account
     * check for it.
     */
    fun isReadOnly(): Boolean = isDirectoryContact()

    /** The label the detail screen shows in place of a missing name (e.g. the formatted number). */
    @JvmField var sourceLabelValue: String? = null

    /**
     * Set when every number of the contact may be called without asking the kids-contacts service;
     * while false the detail screen queries the service for the allowed numbers.
     */
    @JvmField var allowAllNumbers: Boolean = false

    /** A contact whose only raw contact lives on a SIM card account. */
    fun isSimContact(): Boolean {
        val accountType = rawContacts.firstOrNull()?.accountType ?: return false
        return accountType == SIM_ACCOUNT_TYPE || accountType == SIM2_ACCOUNT_TYPE
    }

    /** 0 for the first SIM's account, 1 for the second, -1 when the contact is not on a SIM. */
    fun getSimSlot(): Int = when (rawContacts.firstOrNull()?.accountType) {
        SIM_ACCOUNT_TYPE -> 0
        SIM2_ACCOUNT_TYPE -> 1
        else -> -1
    }

    /** The phone numbers of all raw contacts, in raw contact and row order. */
    fun phoneNumbers(): List<String> {
        val numbers = ArrayList<String>()
        for (rawContact in rawContacts) {
            for (entry in rawContact.entries) {
                val row = entry.contentValues
                if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE == row.getAsString(ContactsContract.Data.MIMETYPE)) {
                    row.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER)?.let { numbers.add(it) }
                }
            }
        }
        return numbers
    }

    val hasPhoneNumbers: Boolean
        get() = phoneNumbers().isNotEmpty()

    companion object {
        const val STATUS_EMPTY = 0
        const val STATUS_LOADED = 1
        const val STATUS_ERROR = 2
        const val STATUS_NOT_FOUND = 3
        const val SIM_ACCOUNT_TYPE = "vnd.sec.contact.sim"
        const val SIM2_ACCOUNT_TYPE = "vnd.sec.contact.sim2"

        /** The result for a uri that holds no contact. */
        @JvmStatic
        fun createEmpty(requestedUri: Uri?): ContactData2 = ContactData2().apply {
            this.requestedUri = requestedUri
            this.status = STATUS_NOT_FOUND
        }

        /** The call history's name for [createEmpty]: the contact of a number no contact holds. */
        @JvmStatic
        fun create(requestedUri: Uri?): ContactData2 = createEmpty(requestedUri)
    }
}
