/*
 * Reads and updates entries in the Contacts provider's raw contacts table through the given
 * ContentResolver. loadRawContactDetail builds a projection, queries the data rows under one raw
 * contact and passes the cursor to buildDetailFromCursor, which folds every row into one
 * ContactData2 holding a single RawContact2; loadDisplayNames then overwrites the names from a
 * second query. The fixed column positions read in buildDetailFromCursor depend on the column
 * order that loadRawContactDetail sets up, with optional columns appended at the end and looked up
 * by name. Smaller helpers map a raw contact to its contact id, list a contact's SIM-account raw
 * contacts, clear the starred flag and turn a package id into a display label.
 */
package app.contacts5

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.RawContacts
import app.Logger2
import app.collection.RawContactList
import app.common.ArrayCapacity
import app.filter.ContactData2
import app.filter.RawContact2
import logging.LogFormatter
import app.regex.StringUtils
import com.bumptech.glide.d_2
import com.samsung.android.dialer.R
import features.FeatureFlags as RawContactLoadOptions
import com.samsung.android.dialtacts.model.data.SimAccountInfo
import java.util.Arrays

class RawContactDetailDataSource(val resolver: ContentResolver) {
    /**
     * Looks up the aggregate contact that a raw contact belongs to; returns -1 when the provider
     * returns no cursor or no row matches the id.
     */
    fun getContactId(rawContactId: Long): Long {
        val projection = arrayOf<String>(RawContacts.CONTACT_ID)
        val selection = "${RawContacts._ID} = ?"
        val selectionArgs =
            arrayOf<String>(java.lang.Long.toString(rawContactId))
        val rawContacts = RawContacts.CONTENT_URI
        val cursor =
            resolver.query(rawContacts, projection, selection, selectionArgs, null)
        var contactId = -1L
        if (cursor != null) {
            // Only the first row is read, since _ID is unique in the raw contacts table.
            cursor.use { cursor ->
                if (cursor.moveToNext()) {
                    contactId =
                        cursor.getLong(cursor.getColumnIndexOrThrow(RawContacts.CONTACT_ID))
                }
            }
        }
        return contactId
    }

    /**
     * Collects the raw contact ids of one contact that come from either of the two SIM account
     * types; returns an empty list if the query throws or yields no cursor.
     */
    fun getSimRawContactIds(contactId: Long): ArrayList<Long> {
        val simRawContactIds = ArrayList<Long>()
        var cursor: Cursor? = null
        try {
            cursor = resolver.query(
                RawContacts.CONTENT_URI,
                arrayOf(RawContacts._ID),
                "contact_id=? AND (account_type='vnd.sec.contact.sim' OR account_type='vnd.sec.contact.sim2')",
                arrayOf(contactId.toString()),
                null
            )
        } catch (e: Exception) {
            // The failure is logged rather than rethrown, so cursor stays null and the empty list
            // is returned below.
            Logger2.e(e, LOG_TAG, "Exception happen when try to get rawContactId")
        }
        if (cursor == null) {
            return simRawContactIds
        }
        try {
            cursor.use { cursor ->
                while (cursor.moveToNext()) {
                    // Column 0 is _ID, the only column in the projection.
                    simRawContactIds.add(cursor.getLong(0))
                }
            }
        } catch (e: Exception) {
            Logger2.e(e, LOG_TAG, "Exception happen when try to get rawContactId")
        }
        return simRawContactIds
    }

    /**
     * The id is appended to RawContacts.CONTENT_URI, so it is treated as a raw contact id; the
     * result is an empty ContactData2 when the provider returns no cursor or no rows.
     */
    fun loadRawContactDetail(contactId: Long, options: RawContactLoadOptions?): ContactData2 {
        LogFormatter.log("loadRawContactDetail : ", LOG_TAG, contactId)
        // The order matters: buildDetailFromCursor reads the leading columns by fixed index, so
        // RAW_CONTACT_DATA_COLUMNS must come first and DISPLAY_NAME_COLUMNS second, with every
        // optional column appended after them.
        val loadRawContactDetailProjection =
            arrayListOf(*ChannelRegistry.RAW_CONTACT_DATA_COLUMNS)
        loadRawContactDetailProjection.addAll(arrayListOf(*ChannelRegistry.DISPLAY_NAME_COLUMNS))
        if (options != null && options.fetchCallBackground) {
            loadRawContactDetailProjection.add(SEC_CALL_BACKGROUND)
        }
        if (options != null && options.fetchPhoneAccount) {
            loadRawContactDetailProjection.add(SEC_PREFERRED_PHONE_ACCOUNT_NAME)
            loadRawContactDetailProjection.add(SEC_PREFERRED_PHONE_ACCOUNT_ID)
        }
        // buildDetailFromCursor reads this column when readVideoCallAccount is set, and
        // getColumnIndexOrThrow throws if it was not projected, so callers that set
        // readVideoCallAccount also need queryVideoCallAccount.
        if (options != null && options.queryVideoCallAccount) {
            loadRawContactDetailProjection.add("sec_preferred_video_call_account_name")
        }
        val projection = loadRawContactDetailProjection.toTypedArray<String>()
        // Produces RawContacts.CONTENT_URI/<id>/data, the provider's view that joins a raw contact
        // with its data rows; it also becomes the lookup URI of the result.
        val rawContactUri =
            RawContacts.CONTENT_URI.buildUpon().appendPath(contactId.toString()).appendPath("data")
                .build()
        var contact: ContactData2? = null
        var cursor = resolver.query(
            rawContactUri,
            projection,
            null,
            null,
            null
        )
        if (cursor != null) {
            // use is inline, so the return inside the block leaves loadRawContactDetail itself
            // after the cursor is closed.
            contact = cursor.use { cursor ->
                if (!cursor.moveToFirst()) {
                    Logger2.w(LOG_TAG, "No cursor returned in loadRawContactDetail")
                    return ContactData2.createEmpty(rawContactUri)
                }
                // moveToFirst has left the cursor on row 0, which buildDetailFromCursor needs
                // because it reads that row before advancing.
                buildDetailFromCursor(cursor, rawContactUri, options)
            }
        }
        if (contact == null) {
            return ContactData2.createEmpty(rawContactUri)
        }
        // Overwrites the names read from the data cursor with the ones from the raw contact row,
        // together with the name initial, which the data projection does not load.
        loadDisplayNames(contactId, contact, false)
        return contact
    }

    /**
     * Fills the contact's display name, alternative display name and initial from the raw contact
     * row; if the query returns nothing the contact is left unchanged.
     */
    fun loadDisplayNames(contactId: Long, contact: ContactData2, isInTrashMode: Boolean) {
        val contactCursor: Cursor?
        val columns =
            Arrays.copyOf(ChannelRegistry.DISPLAY_NAME_COLUMNS, ChannelRegistry.DISPLAY_NAME_COLUMNS.size + 1)
        columns[columns.size - 1] = SEC_NAME_INITIAL
        val queryUri = RawContacts.CONTENT_URI.buildUpon()
            .appendPath(java.lang.Long.toString(contactId)).build()
        var selection: String? = null
        var dataUri = queryUri
        // In trash mode the URI carries in_trash=true and the selection keeps only rows whose
        // sec_in_trash flag is 1.
        if (isInTrashMode) {
            dataUri = queryUri.buildUpon().appendQueryParameter("in_trash", "true").build()
            selection = "$SEC_IN_TRASH = 1"
        }
        contactCursor = resolver.query(dataUri, columns, selection, null, null)
        if (contactCursor != null) {
            contactCursor.use { c ->
                if (c.moveToFirst()) {
                    // Columns are read by name, so DISPLAY_NAME_COLUMNS has to contain
                    // display_name and display_name_alt or getColumnIndexOrThrow throws.
                    val displayName = c.getString(c.getColumnIndexOrThrow("display_name"))
                    val alternativeDisplayName =
                        c.getString(c.getColumnIndexOrThrow("display_name_alt"))
                    val initial =
                        c.getString(c.getColumnIndexOrThrow(SEC_NAME_INITIAL))
                    contact.displayName = displayName
                    contact.displayNameAlt = alternativeDisplayName
                    contact.displayNameInitial = initial
                }
            }
        }
    }

    /**
     * Clears the starred flag on one raw contact; negative ids, such as the -1 that getContactId
     * returns when nothing is found, are ignored.
     */
    fun unstar(rawContactId: Long) {
        if (rawContactId < 0) {
            return
        }
        val uri: Uri = RawContacts.CONTENT_URI.buildUpon().appendPath(rawContactId.toString()).build()
        val values = ContentValues(1)
        values.put(RawContacts.STARRED, java.lang.Boolean.valueOf(false))
        // No selection is passed because the URI already names the single raw contact row.
        resolver.update(
            uri,
            values,
            null,
            null
        )
    }

    companion object {
        private const val LOG_TAG = "RawContactDetailDataSource"
        private const val SEC_CALL_BACKGROUND = "sec_call_background"
        private const val SEC_UUID = "sec_uuid"
        private const val SEC_PREFERRED_PHONE_ACCOUNT_NAME =
            "sec_preferred_phone_account_name"
        private const val SEC_PREFERRED_PHONE_ACCOUNT_ID =
            "sec_preferred_phone_account_id"
        private const val SEC_NAME_INITIAL = "sec_name_initial"
        private const val SEC_IN_TRASH = "sec_in_trash"
        /**
         * These positions index into the projection built by loadRawContactDetail and only hold
         * while its column order is kept.
         */
        private const val CONTACT_ID_COLUMN_INDEX = 3
        private const val RAW_CONTACT_ID_COLUMN_INDEX = 2
        private const val STARRED_COLUMN_INDEX = 1
        private const val DISPLAY_NAME_PRIMARY_COLUMN_INDEX = 37
        private const val DISPLAY_NAME_ALT_COLUMN_INDEX = 38
        private const val SIM_NUMBER_COLUMN_INDEX = 39
        private const val STATUS_LOADED_FULL = 1

        @JvmStatic
        fun copyColumnValue(source: Cursor, dest: ContentValues, index: Int) {
            when (source.getType(index)) {
                // Null values are skipped, so dest has no key for them rather than a null entry.
                0 -> return
                1 -> dest.put(source.getColumnName(index), source.getLong(index))
                // Floats are stored as their string form, not as numbers.
                2 -> dest.put(source.getColumnName(index), source.getFloat(index).toString())
                3 -> dest.put(source.getColumnName(index), source.getString(index))
                4 -> dest.put(source.getColumnName(index), source.getBlob(index))
                else -> throw IllegalStateException(
                    StringUtils.prefixWithInt(
                        source.getType(index),
                        "Invalid or unhandled data type "
                    )
                )
            }
        }

        @JvmStatic
        fun getApplicationName(applicationId: String?): String? {
            var name = applicationId
            if (applicationId != null) {
                val packageManagerDataSource = Logger2.getPackageManagerDataSource()
                // This package id gets a fixed string resource instead of the label the package
                // manager reports.
                name = if (applicationId == "com.google.android.gms") {
                    packageManagerDataSource.context.getString(R.string.google)
                } else {
                    packageManagerDataSource.getApplicationLabel2(applicationId)
                }
                if (name == null || name.length == 0) {
                    name = applicationId
                }
            }
            Logger2.d(LOG_TAG, "getApplicationName of $applicationId : $name")
            return name
        }

        /**
         * Expects the cursor to be on its first row, with all rows belonging to the same raw
         * contact; per-contact fields come from the first row and every row adds one data entry.
         */
        @JvmStatic
        fun buildDetailFromCursor(
            cursor: Cursor,
            lookupUri: Uri,
            options: RawContactLoadOptions?
        ): ContactData2 {
            val contactId = cursor.getLong(CONTACT_ID_COLUMN_INDEX)
            val rawContactId = cursor.getLong(0)
            // getColumnIndex returns -1 when sec_uuid is not in the projection, and the uuid then
            // stays null.
            val uuidColumnIndex =
                cursor.getColumnIndex(SEC_UUID)
            var uuid: String? = null
            if (uuidColumnIndex != -1) {
                uuid = cursor.getString(uuidColumnIndex)
            }
            val starred =
                cursor.getInt(STARRED_COLUMN_INDEX) != 0
            var videoCallAccountName: String? = null
            if (options != null && options.readVideoCallAccount) {
                videoCallAccountName =
                    cursor.getString(cursor.getColumnIndexOrThrow("sec_preferred_video_call_account_name"))
            }
            var sim: Int? = null
            // The SIM number stays null when the column is SQL NULL instead of reading as 0.
            if (!cursor.isNull(SIM_NUMBER_COLUMN_INDEX)) {
                sim = cursor.getInt(SIM_NUMBER_COLUMN_INDEX)
            }
            val simAccountInfo: SimAccountInfo?
            simAccountInfo = if (options != null && options.fetchPhoneAccount) {
                val preferredPhoneAccountName =
                    cursor.getString(cursor.getColumnIndexOrThrow(SEC_PREFERRED_PHONE_ACCOUNT_NAME))
                val preferredPhoneAccountId =
                    cursor.getString(cursor.getColumnIndexOrThrow(SEC_PREFERRED_PHONE_ACCOUNT_ID))
                SimAccountInfo(
                    sim,
                    preferredPhoneAccountName,
                    preferredPhoneAccountId
                )
            } else {
                SimAccountInfo(sim)
            }
            val displayName =
                cursor.getString(DISPLAY_NAME_PRIMARY_COLUMN_INDEX)
            val displayNameAlt =
                cursor.getString(DISPLAY_NAME_ALT_COLUMN_INDEX)
            d_2.o(4, "initialCapacity")
            var rawContactArray = arrayOfNulls<Any>(4)
            val values = ContentValues()
            // The raw contact's own values are copied from the first row only, with its _id taken
            // from column 2.
            values.put("_id", cursor.getLong(RAW_CONTACT_ID_COLUMN_INDEX))
            copyColumnValue(cursor, values, 4)
            copyColumnValue(cursor, values, 5)
            copyColumnValue(cursor, values, 6)
            copyColumnValue(cursor, values, 7)
            copyColumnValue(cursor, values, 8)
            copyColumnValue(cursor, values, 9)
            copyColumnValue(cursor, values, 10)
            copyColumnValue(cursor, values, 1)
            copyColumnValue(
                cursor,
                values,
                DISPLAY_NAME_PRIMARY_COLUMN_INDEX
            )
            copyColumnValue(cursor, values, DISPLAY_NAME_ALT_COLUMN_INDEX)
            val rawContact = RawContact2(values)
            var phoneticName: String? = null
            val writer = StringBuilder()
            var preferredPhotoId = -1L
            var photoFileId = -1L
            var hasPhoto = false
            // do-while because the caller's moveToFirst already placed the cursor, so the first
            // row has to be handled before moveToNext.
            do {
                // Column 11 holds the data row id; when it is null the row carries no data entry
                // and is skipped.
                if (!cursor.isNull(11)) {
                    val currentValues = ContentValues()
                    currentValues.put("_id", cursor.getLong(11))
                    copyColumnValue(cursor, currentValues, 12)
                    copyColumnValue(cursor, currentValues, 13)
                    copyColumnValue(cursor, currentValues, 14)
                    copyColumnValue(cursor, currentValues, 15)
                    copyColumnValue(cursor, currentValues, 16)
                    copyColumnValue(cursor, currentValues, 17)
                    copyColumnValue(cursor, currentValues, 18)
                    copyColumnValue(cursor, currentValues, 19)
                    copyColumnValue(cursor, currentValues, 20)
                    copyColumnValue(cursor, currentValues, 21)
                    copyColumnValue(cursor, currentValues, 22)
                    copyColumnValue(cursor, currentValues, 23)
                    copyColumnValue(cursor, currentValues, 24)
                    copyColumnValue(cursor, currentValues, 25)
                    copyColumnValue(cursor, currentValues, 26)
                    copyColumnValue(cursor, currentValues, 27)
                    copyColumnValue(cursor, currentValues, 28)
                    copyColumnValue(cursor, currentValues, 29)
                    copyColumnValue(cursor, currentValues, 30)
                    copyColumnValue(cursor, currentValues, 31)
                    copyColumnValue(cursor, currentValues, 32)
                    copyColumnValue(cursor, currentValues, 33)
                    copyColumnValue(cursor, currentValues, 34)
                    copyColumnValue(cursor, currentValues, 35)
                    copyColumnValue(cursor, currentValues, 36)
                    copyColumnValue(cursor, currentValues, 5)
                    // Column 34 holds the MIME type that decides how the row is interpreted below.
                    val mimeType = cursor.getString(34)
                    if ("vnd.android.cursor.item/name" == mimeType) {
                        // Joins the trimmed data9, data8 and data7 values with single spaces
                        val phoneticFamily = currentValues.getAsString("data9")
                        val phoneticMiddle = currentValues.getAsString("data8")
                        val phoneticGiven = currentValues.getAsString("data7")
                        // When all three parts are null or empty the phonetic name is reset to
                        // null; a later name row replaces an earlier result either way.
                        if ((phoneticFamily == null || phoneticFamily.length == 0) && (phoneticMiddle == null || phoneticMiddle.length == 0) && (phoneticGiven == null || phoneticGiven.length == 0)
                        ) {
                            phoneticName = null
                        } else {
                            writer.clear()
                            if (phoneticFamily != null && phoneticFamily.length != 0) {
                                writer.append(phoneticFamily.trim { it <= ' ' })
                                writer.append(' ')
                            }
                            if (phoneticMiddle != null && phoneticMiddle.length != 0) {
                                writer.append(phoneticMiddle.trim { it <= ' ' })
                                writer.append(' ')
                            }
                            if (phoneticGiven != null && phoneticGiven.length != 0) {
                                writer.append(phoneticGiven.trim { it <= ' ' })
                                writer.append(' ')
                            }
                            // Drops the trailing space: data9 " Kim ", data8 null and data7 "Ana"
                            // give "Kim Ana " and then "Kim Ana".
                            writer.setLength(writer.length - 1)
                            phoneticName = writer.toString()
                        }
                    } else if ("vnd.android.cursor.item/photo" == mimeType && !hasPhoto) {
                        preferredPhotoId = cursor.getLong(11)
                        val fileId = currentValues.getAsLong("data14")
                        if (fileId != null) {
                            // A row without data14 keeps the file id of an earlier photo row.
                            photoFileId = fileId
                        }
                        val superPrimary = currentValues.getAsInteger("is_super_primary")
                        if (superPrimary != null && superPrimary == 1) {
                            hasPhoto = true
                        }
                    }
                    // Every data row is added to the single raw contact, including name and photo
                    // rows.
                    rawContact.addContentValues(currentValues)
                }
            } while (cursor.moveToNext())
            var photoUri: Uri? = null
            // A display-photo URI is built only for a positive file id, so -1 or 0 leaves photoUri
            // null.
            if (photoFileId > 0) {
                photoUri = ContactsContract.DisplayPhoto.CONTENT_URI.buildUpon()
                    .appendPath(java.lang.Long.toString(photoFileId)).build()
            }
            val contact = ContactData2(
                lookupUri,
                STATUS_LOADED_FULL,
                null,
                null,
                null,
                0L,
                null,
                contactId,
                rawContactId,
                uuid,
                0,
                preferredPhotoId,
                photoUri?.toString(),
                null,
                null,
                phoneticName,
                starred,
                displayName,
                false,
                false,
                displayNameAlt,
                simAccountInfo,
                videoCallAccountName,
                -1L,
                null
            )
            // Grows the backing array if needed before storing the single raw contact
            val capacity = ArrayCapacity.expand(4, 1)
            if (capacity > 4) {
                rawContactArray = Arrays.copyOf(rawContactArray, capacity)
            }
            // Only slot 0 is filled, and RawContactList.createFromArray is given a count of 1.
            rawContactArray[0] = rawContact
            contact.rawContacts = RawContactList.createFromArray(1, rawContactArray)
            contact.vCardValues = null
            return contact
        }
    }
}

/**
 * The package-manager data source the application label is read from, built the way the other
 * Logger2 callers build it (app context, shared app logger); no locator member hands one out yet.
 */
private fun Logger2.getPackageManagerDataSource(): app.datasource2.PackageManagerDataSource =
    app.datasource2.PackageManagerDataSource(getContext(), app.LogHolder.logger)
