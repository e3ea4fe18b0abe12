/*
 * Converts single values, mostly Cursor rows, into SIM, email, contact, group, calendar,
 * recent-search and sync-adapter objects, or into strings and numbers for queries and logging. One
 * class covers every conversion: the integer fixed at construction picks the branch that apply
 * runs on each call. Cursor branches read only the row the cursor is on, so the caller positions
 * it first. Kinds 1, 2 and 3 can be chained to build an email search clause. The private extension
 * properties at the end map the names used in the branches onto the setters the model classes
 * actually have.
 */
package sim

import account3.AccountTypeWithDataSet
import account3.PlayOnGameAccount
import account3.SecSyncAdapterType
import android.content.SyncAdapterType
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.Resources
import android.database.Cursor
import android.database.DatabaseUtils
import android.text.TextUtils
import com.google.common.base.Splitter
import app.Logger2
import app.calllog4.BaseCalendar
import app.calllog4.BaseEmail
import app.dispatch.ContactPredicate
import app.group.GroupListDataSource
import app.sync.xml.SyncXmlResolver
import backup.BackupHelper
import com.bumptech.glide.d_2
import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter as AccountNames
import com.samsung.android.dialtacts.model.data.ContactInfo
import com.samsung.android.dialtacts.model.data.GalContact
import com.samsung.android.dialtacts.model.data.RecentSearchData
import com.samsung.android.dialtacts.model.data.SimContactInfo
import contact.ContactMapper
import dialer.photo.IntToCharFunction
import dialpad3.CallbackAdapter
import java.io.IOException
import java.util.Collections
import java.util.function.Function
import java.util.regex.Pattern
import org.xmlpull.v1.XmlPullParserException

/**
 * Each instance does one conversion for its whole life; an input whose type does not match the
 * chosen kind fails its cast with ClassCastException instead of returning null.
 */
class DataMapper(val kind: Int) : Function<Any?, Any?> {

    /**
     * The second argument is dropped, so the result behaves exactly like DataMapper(kind).
     */
    constructor(kind: Int, ignored: Any?) : this(kind)

    /**
     * Any kind not matched below, such as 29 or a negative value, falls through to the
     * calendar-row branch at the end.
     */
    override fun apply(input: Any?): Any? {
        return when (kind) {
            0 -> {
                val cursor = input as Cursor
                Logger2.debug("VelvoLiaServiceDataSource", "createEmailDBContact ")
                val email = cursor.getString(cursor.getColumnIndexOrThrow("emails"))
                val index = cursor.getString(cursor.getColumnIndexOrThrow("adn_index"))
                // The position is taken from the cursor at call time, so each row must be mapped
                // while the cursor is still on it.
                val position = cursor.getPosition()
                val info = SimContactInfo()
                // Email rows carry only the email and index, so the name, number and extra-number
                // fields are set to null explicitly.
                info.name = null
                info.number = null
                info.email = email
                info.index = index
                info.position = position
                info.anrNumber = null
                info.anrAnumber = null
                info.anrBnumber = null
                info.anrCnumber = null
                info
            }
            // Wraps the term for a LIKE match anywhere in the text, e.g. bob becomes %bob%.
            1 -> "%" + (input as String) + "%"
            // Quotes the value as an SQL literal and doubles any single quotes inside, e.g. %o'k%
            // becomes '%o''k%'.
            2 -> DatabaseUtils.sqlEscapeString(input as String)
            // The input is pasted in unescaped, so it must already be a quoted literal such as
            // kind 2 returns; '%bob%' gives " (fromList LIKE '%bob%' OR toList LIKE '%bob%')".
            3 -> " (fromList LIKE " + (input as String) + " OR toList LIKE " + input + ")"
            4 -> {
                val cursor = input as Cursor
                val baseEmail = BaseEmail()
                baseEmail.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                baseEmail.mailboxType = cursor.getInt(cursor.getColumnIndexOrThrow("mailboxType"))
                baseEmail.timeStamp = cursor.getLong(cursor.getColumnIndexOrThrow("timeStamp"))
                baseEmail.subject = cursor.getString(cursor.getColumnIndexOrThrow("subject"))
                baseEmail.snippet = cursor.getString(cursor.getColumnIndexOrThrow("snippet"))
                val fromList = cursor.getString(cursor.getColumnIndexOrThrow("fromList"))
                // A null or empty list column gives a null array, not an empty one, so readers
                // must check for null.
                if (!TextUtils.isEmpty(fromList)) {
                    baseEmail.fromList = Pattern.compile("\u0002").split(fromList)
                } else {
                    baseEmail.fromList = null
                }
                val toList = cursor.getString(cursor.getColumnIndexOrThrow("toList"))
                if (!TextUtils.isEmpty(toList)) {
                    baseEmail.toList = Pattern.compile("\u0002").split(toList)
                } else {
                    baseEmail.toList = null
                }
                baseEmail
            }
            // Returns a read-only view, so later changes to the source set still show through it.
            5 -> Collections.unmodifiableSet(input as Set<*>)
            6 -> (input as Char).toString()
            7 -> (input as PlayOnGameAccount).mGameName
            8 -> (input as PlayOnGameAccount).mGameId
            9 -> {
                val list = (input as Map.Entry<*, *>).value as List<*>
                // Takes the first element of the entry's list value; an empty list throws
                // IndexOutOfBoundsException.
                list[0]
            }
            // A non-numeric string throws NumberFormatException.
            10 -> (input as String).toLong()
            11 -> {
                val entry = input as MutableMap.MutableEntry<*, *>
                // Only the key is passed through maskValue; the value is appended as is, giving
                // "maskedKey=value".
                AccountNames.maskValue(entry.key as String) + "=" + entry.value
            }
            // Kind 12 (the default-data row) is constructed by nothing here: DataMapperLegacyKinds.kt.
            12 -> throw UnsupportedOperationException("DataMapper kind 12 is not built here")
            // Reads whatever is in the first column of the projection.
            13 -> (input as Cursor).getString(0)
            14 -> GroupListDataSource.toBaseGroupInfo(input as Cursor, 2)
            // Counts encoded bytes, not characters: "ab" gives 2 and "é" gives 2.
            15 -> (input as String).toByteArray(Charsets.UTF_8).size
            16 -> (input as AccountTypeWithDataSet).accountType
            // Returns an Optional that is empty when no mapped character passes the filter.
            17 -> (input as String).chars().mapToObj(IntToCharFunction(1))
                .filter(ContactPredicate(26))
                .findFirst()
            // 'a' becomes "A"; the result is always a one-character string.
            18 -> Character.toUpperCase(input as Char).toString()
            19 -> (input as SyncAdapterType).accountType
            20 -> {
                // A null adapter skips all the work and returns null.
                val adapter = input as SyncAdapterType?
                var packageName: String? = null
                var loadAs: Any? = null
                if (adapter != null) {
                    // The package name is read from the "key=value, ..." form of SyncAdapterType.toString()
                    try {
                        packageName = BackupHelper(
                            14,
                            // Guava Splitter.on(',') with its trimmer (entries follow ", "), then Splitter.on('=').
                            Splitter.on(',').trimResults(),
                            Splitter.on('=')
                        ).parseChunks(
                            adapter.toString().trim('{', '}')
                        )["packageName"]
                    } catch (throwable: Throwable) {
                        // Any failure while parsing leaves packageName null, and the
                        // SecSyncAdapterType is still built with it.
                        Logger2.warn("SyncDataSource", throwable.message)
                    }
                    loadAs = SecSyncAdapterType(
                        adapter.authority, adapter.accountType,
                        packageName,
                        adapter.isUserVisible
                    )
                }
                loadAs
            }
            21 -> {
                var loadAs: Any? = null
                val resolveInfo = input as ResolveInfo
                // This returns null when the service declares no such meta-data, and the branch
                // then returns null.
                val type = resolveInfo.serviceInfo.loadXmlMetaData(
                    Logger2.getPackageManager(),
                    "android.content.SyncAdapter"
                )
                if (type != null) {
                    try {
                    // -1 matches neither constant, so the first pass only advances the parser
                    // before any tag is checked.
                    var tmp_eid = -1
                    while (tmp_eid != 1) { // 1==END_DOCUMENT
                        if (tmp_eid == 2 // 2==START_TAG
                            && "sync-adapter" == type.getName()
                        ) {
                            var tmpResources: Resources? = null
                            try {
                                tmpResources = Logger2.getPackageManager()
                                    .getResourcesForApplication(
                                        input.serviceInfo.packageName
                                    )
                            } catch (e: PackageManager.NameNotFoundException) {
                                // resources stay null; checked below
                            }
                            // Missing resources are logged but not fatal: attributes are still
                            // resolved with null resources and userVisible falls back to its
                            // literal value.
                            if (tmpResources == null) {
                                Logger2.warn(
                                    "SyncDataSource",
                                    "can't get resources for package." +
                                            input.serviceInfo.packageName +
                                            ", but don't give up"
                                )
                            }

                            val contentAuthority =
                                SyncXmlResolver.resolveStringAttribute(type, tmpResources, "contentAuthority")
                            val accountType =
                                SyncXmlResolver.resolveStringAttribute(type, tmpResources, "accountType")
                            val userVisible = type.getAttributeValue(
                                "http://schemas.android.com/apk/res/android",
                                "userVisible"
                            )
                            var isUserVisible = true
                            // A value such as "@2131034112" is a resource reference, so the digits
                            // after @ are read as a resource id and looked up as a boolean.
                            if (tmpResources != null &&
                                !TextUtils.isEmpty(userVisible) &&
                                userVisible.startsWith("@")
                            ) {
                                val id: Int = userVisible.substring(1).toInt()
                                try {
                                    isUserVisible = tmpResources.getBoolean(id)
                                } catch (exception: Resources.NotFoundException) {
                                    // If the resource is missing, isUserVisible keeps its default
                                    // of true.
                                    Logger2.warn("SyncDataSource", userVisible)
                                }
                            } else {
                                // Literal values such as "false" are read directly, and a missing
                                // attribute defaults to true.
                                isUserVisible = type.getAttributeBooleanValue(
                                    "http://schemas.android.com/apk/res/android",
                                    "userVisible",
                                    true
                                )
                            }
                            loadAs = SecSyncAdapterType(
                                contentAuthority,
                                accountType,
                                input.serviceInfo.packageName,
                                isUserVisible
                            )

                            // Only the first sync-adapter tag is used; any later ones in the file
                            // are never read.
                            break
                        }
                        // If next() fails, the loop stops with loadAs still null unless a tag was
                        // already mapped.
                        try {
                            tmp_eid = type.next()
                        } catch (e: IOException) {
                            Logger2.warn("SyncDataSource", "parse failed : " + e.message)
                            break
                        } catch (e: XmlPullParserException) {
                            Logger2.warn("SyncDataSource", "parse failed : " + e.message)
                            break
                        }
                    }
                    } finally {
                        // The parser is closed on every exit path, including a break or an
                        // exception thrown inside the loop.
                        type.close()
                    }
                }
                loadAs
            }
            22 -> ContactMapper.fromCursor(input as Cursor)
            23 -> {
                val cursor = input as Cursor
                val contactInfo = ContactInfo()
                contactInfo.contactId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                // The display name is read by position, so column 1 of the projection must hold
                // it, while the other columns are found by name.
                contactInfo.displayName = cursor.getString(1)
                contactInfo.photoId = cursor.getLong(cursor.getColumnIndexOrThrow("photo_id"))
                contactInfo.phoneticName = cursor.getString(cursor.getColumnIndexOrThrow("photo_thumb_uri"))
                contactInfo.photoUri = cursor.getString(cursor.getColumnIndexOrThrow("link"))
                contactInfo.isStarred = cursor.getInt(cursor.getColumnIndexOrThrow("has_phone_number")) != 0
                contactInfo.rawContactId = cursor.getLong(cursor.getColumnIndexOrThrow("sec_profile_card_data_id"))
                contactInfo.groupId = cursor.getLong(cursor.getColumnIndexOrThrow("name_raw_contact_id"))
                // This column is optional; when it is absent, sipAddress keeps the default from
                // ContactInfo().
                val phoneticIndex = cursor.getColumnIndex("sec_primary_name_initial")
                if (phoneticIndex != -1) {
                    contactInfo.sipAddress = cursor.getString(phoneticIndex)
                }
                contactInfo
            }
            24 -> {
                val cursor = input as Cursor
                val galContact = GalContact()
                galContact.contactId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                galContact.displayName = cursor.getString(1)
                galContact.photoId = cursor.getLong(cursor.getColumnIndexOrThrow("photo_id"))
                galContact.photoUri = cursor.getString(cursor.getColumnIndexOrThrow("photo_thumb_uri"))
                galContact.lookupKey = cursor.getString(cursor.getColumnIndexOrThrow("lookup"))
                galContact.linkAccounts = cursor.getString(cursor.getColumnIndexOrThrow("link"))
                // Any non-zero value counts as true here, so 2 gives true, while has_email below
                // is true only for exactly 1.
                galContact.sortKey = cursor.getInt(cursor.getColumnIndexOrThrow("has_phone_number")) != 0
                // Every column from here on is optional, and an absent column leaves that field at
                // its GalContact() default.
                val pictureDataIndex = cursor.getColumnIndex("pictureData")
                if (pictureDataIndex != -1) {
                    galContact.accountCategory = cursor.getString(pictureDataIndex)
                }
                val companyIndex = cursor.getColumnIndex("company")
                if (companyIndex != -1) {
                    galContact.company = cursor.getString(companyIndex)
                }
                val titleIndex = cursor.getColumnIndex("title")
                if (titleIndex != -1) {
                    galContact.title = cursor.getString(titleIndex)
                }
                val workPhoneIndex = cursor.getColumnIndex("workPhone")
                if (workPhoneIndex != -1) {
                    galContact.workPhone = cursor.getString(workPhoneIndex)
                }
                val homePhoneIndex = cursor.getColumnIndex("homePhone")
                if (homePhoneIndex != -1) {
                    galContact.homePhone = cursor.getString(homePhoneIndex)
                }
                val mobilePhoneIndex = cursor.getColumnIndex("mobilePhone")
                if (mobilePhoneIndex != -1) {
                    galContact.mobilePhone = cursor.getString(mobilePhoneIndex)
                }
                val hasEmailIndex = cursor.getColumnIndex("has_email")
                if (hasEmailIndex != -1) {
                    galContact.hasEmail = cursor.getInt(hasEmailIndex) == 1
                }
                val phoneticNameIndex = cursor.getColumnIndex("phonetic_name")
                if (phoneticNameIndex != -1) {
                    galContact.phoneticName = cursor.getString(phoneticNameIndex)
                }
                galContact
            }
            25 -> {
                val cursor = input as Cursor
                // ContactMapper fills the shared fields first, then this branch adds the lookup
                // key and snippet data on top.
                val contactInfo = ContactMapper.fromCursor(cursor)
                contactInfo.lookupKey = cursor.getString(cursor.getColumnIndexOrThrow("lookup"))
                val snippetIndex = cursor.getColumnIndex("snippet")
                val snippetTypeIndex = cursor.getColumnIndex("snippet_type")
                // Without a snippet column the organization is cleared, and a snippet_type column
                // on its own is ignored.
                if (snippetIndex == -1) {
                    contactInfo.organization = null
                } else {
                    contactInfo.organization = cursor.getString(snippetIndex)
                    // Nickname is set only when both snippet columns exist.
                    if (snippetTypeIndex != -1) {
                        contactInfo.nickname = cursor.getString(snippetTypeIndex)
                    }
                }
                contactInfo
            }
            // Returns whatever d_2.v builds from the cursor.
            26 -> d_2.v(input as Cursor)
            // A null input gives the string "null", not a null result.
            27 -> (input as Long?).toString()
            28 -> {
                val cursor = input as Cursor
                val recentSearchData = RecentSearchData()
                // All three columns are required, and a missing one throws
                // IllegalArgumentException from getColumnIndexOrThrow.
                recentSearchData.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")))
                recentSearchData.setSearchKeyword(cursor.getString(cursor.getColumnIndexOrThrow("search_keyword")))
                recentSearchData.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("update_time")))
                recentSearchData
            }
            else -> {
                val cursor = input as Cursor
                val baseCalendar = BaseCalendar()
                // These defaults are all overwritten below; a missing column throws before the
                // object is returned.
                baseCalendar.eventId = 0
                baseCalendar.allDay = false
                baseCalendar.dtend = 0L
                baseCalendar.dtstart = 0L
                baseCalendar.organizer = false
                baseCalendar.title = null
                baseCalendar.eventId =
                    cursor.getInt(cursor.getColumnIndexOrThrow("event_id"))
                baseCalendar.allDay =
                    cursor.getInt(cursor.getColumnIndexOrThrow("allDay")) == 1
                baseCalendar.dtend =
                    cursor.getLong(cursor.getColumnIndexOrThrow("dtend"))
                baseCalendar.dtstart =
                    cursor.getLong(cursor.getColumnIndexOrThrow("dtstart"))
                baseCalendar.title =
                    cursor.getString(cursor.getColumnIndexOrThrow("title"))
                // Organizer is true only when attendeeRelationship equals exactly 2.
                baseCalendar.organizer =
                    cursor.getInt(cursor.getColumnIndexOrThrow("attendeeRelationship")) == 2
                baseCalendar
            }
        }
    }
}

// The SIM row's additional numbers are named anrANumber/anrBNumber/anrCNumber on SimContactInfo.
private var SimContactInfo.anrAnumber: String?
    get() = anrANumber
    set(value) { anrANumber = value }
private var SimContactInfo.anrBnumber: String?
    get() = anrBNumber
    set(value) { anrBNumber = value }
private var SimContactInfo.anrCnumber: String?
    get() = anrCNumber
    set(value) { anrCNumber = value }

// PlayOnGameAccount keeps the game's name and id as gameName / gameId.
private val PlayOnGameAccount.mGameName: String?
    get() = gameName
private val PlayOnGameAccount.mGameId: Long
    get() = gameId

// The GAL row's pictureData column: GalContact keeps it as linkCount (as app.mapping.CursorMapper writes it).
private var GalContact.accountCategory: String?
    get() = linkCount
    set(value) { linkCount = value }

// BaseCalendar names its two flags isAllDay / isOrganizer.
private var BaseCalendar.allDay: Boolean
    get() = isAllDay
    set(value) { isAllDay = value }
private var BaseCalendar.organizer: Boolean
    get() = isOrganizer
    set(value) { isOrganizer = value }
