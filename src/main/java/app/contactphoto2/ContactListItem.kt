/*
 * Holds one row of a contact list, filled from a ContactInfo. bindContact, which the
 * three-argument constructor also runs, copies the contact's fields into the row's texts, photo
 * and flags. The nullable two-argument constructor instead builds a profile-style row that falls
 * back to the no_profile_info string. lookupKey is filled lazily from the ContactInfo wrapped in
 * lookupInfo, and equals, hashCode and toString all read it through getLookupKey, so comparing,
 * hashing or printing a row can set that field. equals and hashCode cover the same fields and
 * leave out nameInitial, displayText, sortKey, isSelectable, isEnabled, organization, isRcsEnabled
 * and lookupInfo.
 */
package app.contactphoto2

import android.content.ContentUris
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils
import app.Logger2
import app.dispatch.ServiceFactory
import app.ui2.DialerUiUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.ContactInfo

class ContactListItem {

    constructor() {
        // A row made here keeps rcsCapability at -10000 until bindContact runs, which sets it to
        // 0.
        rcsCapability = -10000L
        dataType = 2
    }

    constructor(contact: ContactInfo, dataType: Int, headerName: String?) {
        // The -10000 lasts only until the next step: bindContact sets rcsCapability to 0.
        rcsCapability = -10000L
        bindContact(contact, dataType, headerName)
    }

    constructor(contact: ContactInfo?, dataType: Int) {
        rcsCapability = -10000L
        this.dataType = dataType
        // With no contact the row gets the fallback text, an empty subText and zero ids. A
        // non-null contact leaves subText null and id at 0, because only the null branch and
        // bindContact set them.
        if (contact == null) {
            mainText = Logger2.getContext().getString(R.string.no_profile_info)
            subText = ""
            photoId = 0L
            id = 0L
            photoUri = null
        } else {
            Logger2.debug(TAG, "baseContact.getDisplayName() : " + contact.displayName)
            val displayName = contact.displayName
            mainText = if (TextUtils.isEmpty(displayName)) {
                Logger2.getContext().getString(R.string.no_profile_info)
            } else {
                displayName
            }
            photoId = contact.photoId
            nameInitial = contact.sipAddress
            // A non-empty phoneticName is parsed as the photo URI; an empty or null one gives no
            // photo URI.
            photoUri = if (TextUtils.isEmpty(contact.phoneticName)) null else Uri.parse(
                contact.phoneticName
            )
        }
        Logger2.debug(TAG, "mainText : " + mainText + "subText : " + subText + "nameInitial : " + nameInitial)
    }

    // Leaves every field at its default value; the argument is ignored.
    constructor(kind: Int)

    var directoryId: Long = 0L
    var id: Long = 0L
    var dataType = 0
    var hasHeader = false
    var isRcsAvailable = false
    var rcsCapability = 0L
    var mainText: String? = null
    var subText: String? = null
    var headerName: String? = null
    var photoId: Long = 0L
    var photoUri: Uri? = null
    var hasPhoneNumber = false
    var snippet: String? = null
    var number: String? = null
    var emailAddress: String? = null
    var isFirst = false
    var isLast = false
    var isSelectedColor = false

    /** The row's shown name (the display name or its fallback), as the row strategies read it. */
    val displayName: String? get() = mainText

    /** The row opened in the detail pane, as the row strategies read it (isSelectedColor). */
    val isActivated: Boolean get() = isSelectedColor
    /**
     * Wraps the bound contact as kind 7, and getLookupKey reads the lookup key from its source on
     * demand.
     */
    var lookupInfo: ServiceFactory? = null
    var nameInitial: String? = null
    var displayText: String? = null
    var sortKey: Long = 0L
    var isSelectable = false
    var isEnabled = false
    /**
     * This is a plain Java field, so Java code that reads lookupKey directly gets the raw value
     * and skips the lazy fill that getLookupKey does.
     */
    @JvmField
    var lookupKey: String? = null
    var organization: String? = null

    var isRcsEnabled = false

    fun getLookupKey(): String? {
        // The key is filled only when a contact is wrapped and the key is still null or empty, so
        // a key set earlier is kept. The source must be a ContactInfo, or the cast throws
        // ClassCastException.
        if (lookupInfo != null && TextUtils.isEmpty(lookupKey)) {
            lookupKey = (lookupInfo!!.source as ContactInfo).lookupKey
        }

        return lookupKey
    }

    fun bindContact(contact: ContactInfo, dataType: Int, headerName: String?) {
        // Binding can reuse a row. hasHeader, the RCS fields and emailAddress are reset on every
        // bind, but subText is overwritten only for the data types handled below and otherwise
        // keeps its old value.
        hasHeader = false

        var photoUri: Uri?

        this.dataType = dataType
        photoId = contact.photoId
        number = contact.department
        id = contact.contactId
        snippet = contact.organization
        organization = contact.nickname
        isRcsAvailable = false
        rcsCapability = 0L

        lookupInfo = ServiceFactory(7, contact)
        if (!TextUtils.isEmpty(headerName)) {
            hasHeader = true
            this.headerName = headerName
        } else {
            hasHeader = false
        }

        // Picks the shown name. When normalizedNumber is non-null the display name is used even if
        // it is empty; otherwise a non-empty display name wins, then department, else null.
        // Example: normalizedNumber null, displayName "" and department "Sales" give "Sales".
        mainText = when {
            contact.normalizedNumber != null -> contact.displayName
            !TextUtils.isEmpty(contact.displayName) -> contact.displayName
            !TextUtils.isEmpty(contact.department) -> contact.department
            else -> {
                if (TextUtils.isEmpty(null as CharSequence?)) {

                    TextUtils.isEmpty(null as CharSequence?)
                }
                null
            }
        }

        nameInitial = contact.sipAddress

        // Data types 0 and 13 show the job title, and 7 and 9 clear subText. Types 48 and 15 build
        // the friend/guild line. Any other type, and 48 or 15 without a normalized number, leave
        // subText as it was.
        when(dataType) {
            0 -> subText = contact.jobTitle
            7 -> subText = null
            9 -> subText = null
            48, 15 -> { //group or guild
                if (contact.normalizedNumber != null) {
                    mainText = contact.displayName
                    val friendType = DialerUiUtils.getStringForceEnglish(
                        Logger2.getContext(),
                        R.string.social_type_friend
                    )
                    // Only the language of the first configured locale decides the fallback guild
                    // name, and only when accountName is empty.
                    val isKoreanLocale = "ko" == Logger2.getContext().resources.configuration.locales[0].language
                    var guildName = contact.accountName
                    if (TextUtils.isEmpty(guildName)) {
                        guildName = if (isKoreanLocale) {
                            "길드"
                        } else {
                            "Guild"
                        }
                    }
                    val guildMaster: String
                    // searchKey "1" picks the game_master string and any other value picks
                    // game_member; both are formatted with the guild name.
                    guildMaster = if ("1" == contact.searchKey) {
                        Logger2.getContext().getString(R.string.game_master, guildName)
                    } else {
                        Logger2.getContext().getString(R.string.game_member, guildName)
                    }
                    // note chooses the line: "0" gives the friend text, "1" the guild role, "2"
                    // both joined by ", ", and anything else an empty string. Example: note "2"
                    // and searchKey "0", with an empty accountName in a non-ko locale, give the
                    // friend text, then ", ", then game_member formatted with "Guild".
                    subText = when (contact.note) {
                        "0" -> friendType
                        "1" -> guildMaster
                        "2" -> friendType + ", " + guildMaster
                        else -> ""
                    }
                }
            }

            13 -> subText = contact.jobTitle
        }

        if (!TextUtils.isEmpty(subText)) {
            Logger2.debug(TAG, "dataType : $dataType" + " subText : " + subText)
        }

        // emailAddress is always null after binding.
        emailAddress = null

        if ((contact.photoId.also { photoId = it }) == 0L) {
            photoUri =
                if (!TextUtils.isEmpty(contact.phoneticName)) Uri.parse(contact.phoneticName) else null
            this.photoUri = photoUri
        } else {
            photoUri = ContentUris.withAppendedId(
                ContactsContract.Data.CONTENT_URI,
                contact.photoId
            )
            this.photoUri = photoUri
        }

        // hasPhoneNumber takes the contact's isStarred value.
        hasPhoneNumber = contact.isStarred
    }

    /**
     * Compares the same fields that hashCode mixes in. Calling getLookupKey on both rows can fill
     * either row's lookupKey during the comparison.
     */
    override fun equals(other: Any?): Boolean {
        return if (other === this) {
            true
        } else if (other !is ContactListItem) {
            false
        } else {
            val d2: ContactListItem = other

            directoryId == d2.directoryId &&
                    id == d2.id &&
                    dataType == d2.dataType &&
                    hasHeader == d2.hasHeader &&
                    isRcsAvailable == d2.isRcsAvailable &&
                    rcsCapability == d2.rcsCapability &&
                    mainText == d2.mainText &&
                    subText == d2.subText &&
                    photoUri == d2.photoUri &&
                    headerName == d2.headerName &&
                    photoId == d2.photoId &&
                    hasPhoneNumber == d2.hasPhoneNumber &&
                    getLookupKey() == d2.getLookupKey() &&
                    snippet == d2.snippet &&
                    number == d2.number &&
                    emailAddress == d2.emailAddress &&
                    isFirst == d2.isFirst &&
                    isLast == d2.isLast &&
                    isSelectedColor == d2.isSelectedColor
        }
    }

    /**
     * Mixes fields in equals' order with multiplier 59: true adds 79, false adds 97, null adds 43,
     * and each Long folds its high half into its low half. The constant slots match what toString
     * prints. Example: directoryId 0 and id 5 give 1*59+0 = 59, then 59*59+5 = 3486.
     */
    override fun hashCode(): Int {
        var result1 = 1
        val `$directoryId` = directoryId
        result1 = result1 * 59 + (`$directoryId` xor (`$directoryId`.ushr(32))).toInt()
        val `$id` = id
        result1 = result1 * 59 + (`$id` xor (`$id`.ushr(32))).toInt()
        // position is always 0
        result1 = result1 * 59 + 0
        result1 = result1 * 59 + dataType
        result1 = result1 * 59 + if (hasHeader) 79 else 97
        result1 = result1 * 59 + if (isRcsAvailable) 79 else 97
        val `$rcsCapability` = rcsCapability
        result1 = result1 * 59 + (`$rcsCapability` xor (`$rcsCapability`.ushr(32))).toInt()
        // selectedDataString is always the empty string
        result1 = result1 * 59 + 0
        val `$mainText` = mainText
        result1 = result1 * 59 + (`$mainText`?.hashCode() ?: 43)
        val `$subText` = subText
        result1 = result1 * 59 + (`$subText`?.hashCode() ?: 43)
        val `$photoUri` = photoUri
        result1 = result1 * 59 + (`$photoUri`?.hashCode() ?: 43)
        val `$headerName` = headerName
        result1 = result1 * 59 + (`$headerName`?.hashCode() ?: 43)
        val `$photoId` = photoId
        result1 = result1 * 59 + (`$photoId` xor (`$photoId`.ushr(32))).toInt()
        result1 = result1 * 59 + if (hasPhoneNumber) 79 else 97
        val `$lookupKey` = getLookupKey()
        result1 = result1 * 59 + (`$lookupKey`?.hashCode() ?: 43)
        val `$snippet` = snippet
        result1 = result1 * 59 + (`$snippet`?.hashCode() ?: 43)
        val `$number` = number
        result1 = result1 * 59 + (`$number`?.hashCode() ?: 43)
        val `$emailAddress` = emailAddress
        result1 = result1 * 59 + (`$emailAddress`?.hashCode() ?: 43)
        result1 = result1 * 59 + if (isFirst) 79 else 97
        result1 = result1 * 59 + if (isLast) 79 else 97
        result1 = result1 * 59 + if (isSelectedColor) 79 else 97
        // isFixed is always false
        return result1 * 59 + 97
    }

    /**
     * Lists the fields in hashCode's order, including the fixed position=0, an empty
     * selectedDataString and isFixed=false.
     */
    override fun toString(): String {
        return "ContactListItem(directoryId=" + directoryId +
                ", id=" + id +
                ", position=0" +
                ", dataType=" + dataType +
                ", hasHeader=" + hasHeader +
                ", isRcsAvailable=" + isRcsAvailable +
                ", rcsCapability=" + rcsCapability +
                ", selectedDataString=" +
                ", mainText=" + mainText +
                ", subText=" + subText +
                ", photoUri=" + photoUri +
                ", headerName=" + headerName +
                ", photoId=" + photoId +
                ", hasPhoneNumber=" + hasPhoneNumber +
                ", lookupKey=" + getLookupKey() +
                ", snippet=" + snippet +
                ", number=" + number +
                ", emailAddress=" + emailAddress +
                ", isFirst=" + isFirst +
                ", isLast=" + isLast +
                ", isSelectedColor=" + isSelectedColor +
                ", isFixed=" + false + ")"
    }

    companion object {
        private const val TAG = "ContactListItem"
    }
}
