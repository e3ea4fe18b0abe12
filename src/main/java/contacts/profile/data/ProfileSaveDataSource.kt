/*
 * Copies profile relation edits from a ContactDeltaList into the contacts provider. Where a
 * related contact has no raw contact of the given account type, it clones that contact into
 * another account so the relation rows have a raw contact to attach to. saveProfileRelation2 is
 * the entry point: it turns each relation entry into an insert, update or delete operation and
 * applies them in one batch. It then hands the leftover inserts, grouped by contact id, to
 * copyContactForProfileRelation2. That method reads the source raw contacts, mirrors their groups
 * onto the target account, inserts a new raw contact, copies data rows and photo into it, adds the
 * relation rows and links the raw contacts together.
 */
package contacts.profile.data

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.database.DatabaseUtils
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.GroupMembership
import welnetix.search.WelnetixSearchDataSource
import app.Logger2
import account3.AccountInfo as AccountEntry
import app.data.constants.ContactsUris
import app.reflect.DialerHelper
import app.text.DebugLog
import app.util4.ModelNameUtils
import contacts.delta.ContactDeltaList
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException

/**
 * Holds no state beyond the resolver; every query, insert and batch below runs synchronously
 * through it on the calling thread.
 */
class ProfileSaveDataSource(val resolver: ContentResolver) {

    companion object {
        /**
         * Log tag passed to every Logger2, DebugLog and ModelNameUtils logging call in this class.
         */
        private const val TAG = "ProfileSaveDataSource"

        /**
         * Builds a comma-separated list surrounded with brackets.
         * This formatted string can be inserted directly into a SQL query.
         */
        @JvmStatic
        fun buildInList(set: Collection<*>): String {
            // Elements are appended through their toString and are not quoted, so the text only
            // works in SQL for numeric ids; e.g. {5, 9} gives "(5,9)".
            val sb = StringBuilder()
            for (i in set) {
                // The first element opens the bracket and each later one adds a separator first,
                // so no trailing comma is produced.
                if (sb.isEmpty()) sb.append("(")
                else sb.append(",")

                sb.append(i)
            }
            // An empty collection never enters the loop, so the bracket is opened here, giving
            // "()".
            if (set.isEmpty()) sb.append("(")
            sb.append(")")
            return sb.toString()
        }
    }

    /**
     * Copies the data of the given contact into a new raw contact of the given account
     * and adds the profile relation rows of [relationMap] to it.
     */
    fun copyContactForProfileRelation2(
        relationMap: ArrayList<ContentValues>,
        account: AccountEntry,
        sourceContactId: Long,
        welnetixSearchDataSource: WelnetixSearchDataSource
    ) {
        Logger2.info(TAG, "Start to copy contact for profile relation")

        // Ids of the source contact's non-deleted raw contacts. They choose which groups are
        // mirrored and are linked to the new raw contact at the end.
        val rawContactsOnSource = HashSet<Long>()

        // A failed query is only logged. The set then stays empty, so the IN lists below become
        // "()" and the link step lists only the new raw contact.
        try {
            val cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, arrayOf(ContactsContract.RawContacts._ID),
                "contact_id =? AND deleted =0", arrayOf(sourceContactId.toString()), null)
            cursor?.use {
                val rawIdIndex = cursor.getColumnIndexOrThrow(ContactsContract.RawContacts._ID)
                while (it.moveToNext()) {
                    rawContactsOnSource.add(it.getLong(rawIdIndex))
                }
            }
        } catch (e: Exception) {
            ModelNameUtils.logErrorConcat("Fail to get raw contacts: ", e.message.toString(), TAG)
        }

        // Inlined into the group subquery rather than bound, since a single ? placeholder binds
        // only one value and cannot expand into an IN list.
        val rawContactIds = buildInList(rawContactsOnSource)

        // Synchronizes the "Groups" data between the source where the contact info resides and the target account where the new contact is going to be copied to.
        // Groups basically include personal custom groups e.g. User can create groups like Family, Uncle, Work ... etc.
        // The groups of the source raw contacts that the target account lacks are created on it.
        // The result maps source group ids to target group ids, or is null if a group query failed.
        val groupMap: HashMap<Long, Long>? = run {
            val ret = HashMap<Long, Long>()
            // Keyed by title, so two source groups with the same title keep only the id of the one
            // read last.
            val deviceGroupMap = HashMap<String, Long>() // <title, groupId>
            val targetAccountGroupMap = HashMap<String, Long>() // <title, groupId>
            // Filled for every title that enters deviceGroupMap, with a null value when the group
            // has no ringtone.
            val titleRingtonePair = HashMap<String, String?>() // <title, ringtone>

            // Find all groups that are saved on this device that belong to the GROUP_MEMBERSHIP mime type
            val deviceGroupWhere = """
            (
                _id IN (
                    SELECT 
                        ${ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID} 
                    FROM 
                        view_data 
                    WHERE raw_contact_id IN $rawContactIds 
                    AND ${ContactsContract.Data.MIMETYPE} = ?
                )
            )
            """.trimIndent()
            // Only the mime type is bound here; the raw contact ids are already inlined through
            // rawContactIds.
            val deviceGroupArgs = arrayOf(ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)

            try {
                val cursor = resolver.query(
                    ContactsContract.Groups.CONTENT_URI,
                    arrayOf(ContactsContract.Groups.TITLE, ContactsContract.Groups._ID, "custom_ringtone", ContactsContract.Groups.AUTO_ADD),
                    deviceGroupWhere,
                    deviceGroupArgs,
                    null
                )
                // Column positions 0 to 3 follow the projection order: title, id, ringtone,
                // auto-add flag.
                cursor?.use {
                    while (it.moveToNext()) {
                        // Skip the automatically added "My Contacts" group
                        if (it.getInt(3) == 1 && "My Contacts" == it.getString(0)) continue

                        deviceGroupMap[it.getString(0)] = it.getLong(1)
                        titleRingtonePair[it.getString(0)] = it.getString(2)
                    }
                }
            }
            catch (e: Exception) {
                // A null groupMap makes the data copy below drop every group membership row,
                // because the lookup at the membership step falls through to continue.
                DebugLog.logException(e, "Fail to get device groups: ", TAG)
                // Return early if cursor error occured
                return@run null
            }

            // Query to check if the target account already has the same group by title
            val targetAccWhere = ModelNameUtils.concatThree(
                """
            (
              title IN (
                SELECT 
                  title 
                FROM 
                  view_groups 
                WHERE 
                  _id IN """,
                buildInList(deviceGroupMap.values),
                """
              ) 
              AND account_type = ? 
              AND account_name = ?
            )
            """
            )
            // Account type and name fill the two ? placeholders of targetAccWhere; the source
            // group ids were inlined through buildInList.
            val targetAccArgs = arrayOf(account.accountType, account.accountName)

            try {
                val cursor = resolver.query(ContactsContract.Groups.CONTENT_URI, arrayOf(ContactsContract.Groups.TITLE, ContactsContract.Groups._ID), targetAccWhere, targetAccArgs, null)
                cursor?.use {
                    while (it.moveToNext()) {
                        // This is the id of the group found on the target account; the source
                        // group's id is looked up from deviceGroupMap by the same title.
                        val sourceGroupId = it.getLong(1)
                        val targetGroupTitle = it.getString(0)
                        val sourceGroupId2 = deviceGroupMap[targetGroupTitle]

                        // If we have matching group titles, we know there is an existing group with the same name
                        // Thus we do not create a new group as the name is already taken.
                        // We instead match the Contact.group of our source account with the found group ID.
                        // This allows the new account to associate the existing contacts with the same group
                        // while not having to duplicate groups.
                        if (sourceGroupId2 != null) {
                            targetAccountGroupMap[targetGroupTitle] = sourceGroupId
                            // E.g. a source "Work" group with id 7 and a target "Work" group with
                            // id 31 give ret[7] = 31, so membership rows pointing at 7 are
                            // rewritten to 31.
                            ret[sourceGroupId2] = sourceGroupId
                        }
                    }
                }
            }
            catch (e: Exception) {
                DebugLog.logException(e,"Fail to get target account groups: ", TAG)
                return@run null
            }

            // Create new groups
            val toInsert = ArrayList<ContentProviderOperation>()
            // Ringtone updates for groups the target account already has, flushed in batches of
            // 490 like the inserts.
            val toUpdate = ArrayList<ContentProviderOperation>()
            // Titles kept in the same order as toInsert, so result index i of a batch belongs to
            // inserted[i].
            val inserted = ArrayList<String>()

            // Each source title is either queued for insertion on the target account or, when the
            // target already has it, queued for a ringtone update.
            for (sourceTitle in deviceGroupMap.keys) {
                // If the source group ID does not have a matching account, we must create a new group
                // that matches the source.
                // i.e. the user is signing into a new account without the existing custom groups
                if (!targetAccountGroupMap.containsKey(sourceTitle)) {
                    val values = ContentValues().apply {
                        put(ContactsContract.Groups.TITLE, sourceTitle)
                        put(ContactsContract.Groups.GROUP_VISIBLE, 1)
                        // DIRTY = 1 flags the new row as locally changed for the account's sync.
                        put(ContactsContract.Groups.DIRTY, 1)
                        put(ContactsContract.Groups.ACCOUNT_TYPE, account.accountType)
                        put(ContactsContract.Groups.ACCOUNT_NAME, account.accountName)
                        // titleRingtonePair has an entry for every title of deviceGroupMap, so
                        // this check passes each time and a missing ringtone is stored as null.
                        if (titleRingtonePair.containsKey(sourceTitle)) put("custom_ringtone", titleRingtonePair[sourceTitle])
                    }

                    toInsert.add(
                        ContentProviderOperation.newInsert(ContactsContract.Groups.CONTENT_URI)
                            .withValues(values)
                            .build()
                    )

                    inserted.add(sourceTitle)

                    // Apply inserts in batches of 490 operations
                    if (toInsert.size >= 490) {
                        // A failing batch is only logged. Its groups get no entry in ret, so
                        // memberships of those groups are not copied.
                        try {
                            val result = resolver.applyBatch(ContactsContract.AUTHORITY, toInsert)
                            // applyBatch returns one result per operation in order, so result[i]
                            // matches inserted[i], and ContentUris.parseId takes the new group id
                            // from its uri.
                            for (i in result.indices) {
                                val uri = result[i].uri
                                val id = deviceGroupMap[inserted[i]]
                                if (uri != null && id != null) {
                                    val groupId = ContentUris.parseId(uri)
                                    targetAccountGroupMap[inserted[i]] = groupId
                                    ret[id] = groupId
                                }
                            }
                        } catch (e: Exception) {
                            DebugLog.logException(e, "Failed to insert group", TAG)
                        }
                        // Both lists are cleared together so indexes stay aligned for the next
                        // batch.
                        toInsert.clear()
                        inserted.clear()
                    }
                } else if (titleRingtonePair.containsKey(sourceTitle)) {
                    // Group already exists, but we should update the ringtone
                    val values = ContentValues().apply {
                        // Since every title has a ringtone entry, this branch runs for each group
                        // the target already has and writes the source value, null included.
                        put("custom_ringtone", titleRingtonePair[sourceTitle])
                    }

                    // Selects the target group by the id stored for this title from the target
                    // account query.
                    toUpdate.add(
                        ContentProviderOperation.newUpdate(ContactsContract.Groups.CONTENT_URI)
                            .withValues(values)
                            .withSelection("${ContactsContract.Groups._ID}=?", arrayOf("${targetAccountGroupMap[sourceTitle]}"))
                            .build()
                    )

                    if(toUpdate.size >= 490) {
                        try {
                            resolver.applyBatch(ContactsContract.AUTHORITY, toUpdate)
                        } catch (e: Exception) {
                            DebugLog.logException(e, "Failed to update group: ", TAG)
                        }
                        toUpdate.clear()
                    }
                }
            }

            // Apply smaller batch
            if (toInsert.isNotEmpty())
            {
                // Flushes what is left after the last full batch of 490, with the same index
                // pairing as inside the loop.
                try {
                    val result = resolver.applyBatch(ContactsContract.AUTHORITY, toInsert)
                    for (i in result.indices) {
                        val uri = result[i].uri
                        val id = deviceGroupMap[inserted[i]]
                        if (uri != null && id != null) {
                            val groupId = ContentUris.parseId(uri)
                            targetAccountGroupMap[inserted[i]] = groupId
                            ret[id] = groupId
                        }
                    }
                } catch (e: Exception) {
                    DebugLog.logException(e, "Failed to insert group: ", TAG)
                }
            }

            if (toUpdate.isNotEmpty())
            {
                try {
                    // Updates are applied after all inserts; a failure is only logged.
                    resolver.applyBatch(ContactsContract.AUTHORITY, toUpdate)
                } catch (e: Exception) {
                    DebugLog.logException(e, "Failed to update group: ", TAG)
                }
            }

            // Maps source group ids to target group ids; groups whose insert failed are absent.
            ret
        }

        val targetRawContactValues = ContentValues().apply {
            put(ContactsContract.RawContacts.ACCOUNT_TYPE, account.accountType)
            put(ContactsContract.RawContacts.ACCOUNT_NAME, account.accountName)
            // Suspended aggregation keeps the provider from joining the new raw contact to other
            // contacts automatically. The explicit link request at the end joins it to the source
            // raw contacts.
            put(ContactsContract.RawContacts.AGGREGATION_MODE, ContactsContract.RawContacts.AGGREGATION_MODE_SUSPENDED)
        }
        val rawUri = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, targetRawContactValues)
        // When the insert returns no uri the id is -1, and the rows below are still written with
        // that id.
        val rawId = if (rawUri == null) -1L else ContentUris.parseId(rawUri)

        Logger2.info(TAG, "Insert raw_contact with profile relationship data")
        // Data rows of the source contact; name and organization only from the name raw contact,
        // the photo from the super primary row or else from the name raw contact
        val dataWhere = """
                (
                    _id IN (
                        SELECT
                            _id
                        FROM
                            view_data
                        WHERE
                            (
                                contact_id = ?
                                AND mimetype NOT IN (
                                    'vnd.android.cursor.item/name',
                                    'vnd.android.cursor.item/organization',
                                    'vnd.android.cursor.item/photo'
                                )
                            )
                            OR (
                                raw_contact_id = (SELECT name_raw_contact_id FROM contacts WHERE _id=?)
                                AND mimetype IN (
                                    'vnd.android.cursor.item/name',
                                    'vnd.android.cursor.item/organization'
                                )
                            )
                        GROUP BY
                            mimetype,
                            data1,
                            data2,
                            data5
                        UNION
                        SELECT
                            _id
                        FROM
                            view_data
                        WHERE
                            (
                                contact_id = ?
                                AND mimetype = 'vnd.android.cursor.item/photo'
                                AND (
                                    CASE
                                        WHEN (
                                            SELECT
                                                is_super_primary
                                            FROM
                                                view_data
                                            WHERE
                                                mimetype = 'vnd.android.cursor.item/photo'
                                                AND contact_id = ?
                                        ) = 1 THEN is_super_primary = 1
                                        ELSE raw_contact_id = (SELECT name_raw_contact_id FROM contacts WHERE _id=?)
                                    END
                                )
                            )
                    )
                )
            """
            .trimIndent()

        // The data query has five ? placeholders, and each one takes the source contact id.
        val dataArgs = Array(5) { sourceContactId.toString() }

        // DATA11 is not requested, so it is not carried into the copied rows; RAW_CONTACT_ID is
        // needed to find a photo's source raw contact.
        val dataProjection = arrayOf(
            ContactsContract.Data.MIMETYPE,
            ContactsContract.Data.IS_PRIMARY,
            ContactsContract.Data.IS_SUPER_PRIMARY,
            ContactsContract.Data.DATA1,
            ContactsContract.Data.DATA2,
            ContactsContract.Data.DATA3,
            ContactsContract.Data.DATA4,
            ContactsContract.Data.DATA5,
            ContactsContract.Data.DATA6,
            ContactsContract.Data.DATA7,
            ContactsContract.Data.DATA8,
            ContactsContract.Data.DATA9,
            ContactsContract.Data.DATA10,
            ContactsContract.Data.DATA12,
            ContactsContract.Data.DATA13,
            ContactsContract.Data.DATA14,
            ContactsContract.Data.DATA15,
            ContactsContract.Data.RAW_CONTACT_ID
        )
        try	{
            // GROUP BY mimetype, data1, data2, data5 keeps one row per equal value set, so the same value on
            // several source raw contacts is copied once; rows come sorted by mimetype_id.
            resolver.query(ContactsContract.Data.CONTENT_URI, dataProjection, dataWhere, dataArgs, "mimetype_id")?.use { cursor2 ->
                val initialValues = ContentValues()
                val mimetypeIndex = cursor2.getColumnIndexOrThrow(ContactsContract.Data.MIMETYPE)
                val data14Index = cursor2.getColumnIndexOrThrow(ContactsContract.Data.DATA14)
                val data15Index = cursor2.getColumnIndexOrThrow(ContactsContract.Data.DATA15)

                while (cursor2.moveToNext()) {
                    // One ContentValues is reused for every row, so it is cleared first to drop
                    // the previous row's columns.
                    initialValues.clear()

                    val mimetype = cursor2.getString(mimetypeIndex)

                    // Photo rows are handled apart because DATA14 refers to a full-size photo
                    // file, while DATA15 holds only the thumbnail blob.
                    if (ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE == mimetype)
                    {
                        val data14 = cursor2.getString(data14Index)
                        if (!data14.isNullOrEmpty()) {
                            // The file is read through the source raw contact's display photo
                            // directory and written through the new raw contact's. A failed read
                            // passes null, and writeDisplayPhoto then writes nothing.
                            val srcId = cursor2.getString(cursor2.getColumnIndexOrThrow(ContactsContract.Data.RAW_CONTACT_ID))
                            writeDisplayPhoto(rawId, readDisplayPhoto(srcId))
                        } else if (!cursor2.isNull(data15Index)) {
                            // Only the thumbnail, mime type and raw contact id are set, so the
                            // primary flags of the source photo row are not carried over.
                            val thumbnail = cursor2.getBlob(data15Index)
                            thumbnail?.let {
                                initialValues.put(ContactsContract.Data.DATA15, it)
                            }
                            initialValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                            initialValues.put(ContactsContract.Data.RAW_CONTACT_ID, rawId)
                            insertDataWithWelnetixNotification(welnetixSearchDataSource, sourceContactId, initialValues)
                        }
                    }
                    else {
                        // Copy data from cursor
                        DatabaseUtils.cursorRowToContentValues(cursor2, initialValues)

                        // Groups also requires some special handling
                        if (GroupMembership.CONTENT_ITEM_TYPE == mimetype)
                        {
                            // GROUP_ROW_ID is DATA1, which the projection includes, so the key is
                            // normally present; a null or unparsable value becomes -1.
                            var src =
                                if (initialValues.containsKey(GroupMembership.GROUP_ROW_ID)) {
                                    val asString = initialValues.getAsString(GroupMembership.GROUP_ROW_ID)
                                    if (asString == null) -1L else
                                        try {
                                            asString.toLong()
                                        } catch (e2: NumberFormatException) {
                                            Logger2.error(TAG, "parseGroupId : $e2")
                                            -1L
                                        }
                                } else {
                                    -1L
                                }
                            // Membership rows without a usable group id are skipped, not copied.
                            if (src == -1L) continue
                            // Replace the source group id by the matching group id of the target account
                            initialValues.put(GroupMembership.GROUP_ROW_ID, groupMap?.get(src) ?: continue)
                        }
                        // Replaces the source raw contact id copied from the cursor, moving the
                        // row onto the new raw contact.
                        initialValues.put(ContactsContract.Data.RAW_CONTACT_ID, rawId)

                        // IS_PRIMARY and IS_SUPER_PRIMARY go in as they were on the source row.
                        insertDataWithWelnetixNotification(welnetixSearchDataSource, sourceContactId, initialValues)
                    }
                }

                // Add the profile relation rows to the new raw contact
                val values = ContentValues()
                // Each map entry becomes one data row; values is reused and cleared on each pass.
                for (data in relationMap) {
                    values.clear()
                    values.putAll(data)

                    values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId)
                    // Entries without a mime type default to the profile relation type; entries
                    // that carry one keep it.
                    if (!data.containsKey(ContactsContract.Data.MIMETYPE))
                    {
                        values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/profile_relation")
                    }
                    insertDataWithWelnetixNotification(welnetixSearchDataSource, sourceContactId, values)
                }

                // We merge the source raw contact ids with the newly inserted raw contact id
                // we join them into a comman separated list
                val rIds = ArrayList<String>()
                // HashSet iteration order is not defined, so the source ids come in any order,
                // with the new id last.
                for (id in rawContactsOnSource) rIds.add(id.toString())
                val rIds2 = rIds.toMutableList()
                rIds2.add("$rawId")
                Logger2.info(TAG, "rIds : $rIds2")
                // E.g. source raw contacts 12 and 15 and new raw contact 40 give a path ending in
                // "12,15,40", updated with type 1 on ContactsUris.LINK_CONTACTS_URI.
                val uri = Uri.withAppendedPath(ContactsUris.LINK_CONTACTS_URI, rIds2.joinToString(","))
                val updateValues = ContentValues().apply { put("type", 1) }
                resolver.update(uri, updateValues, null, null)
            }
        } catch (e: Exception) {
            // A failure in the data query, copying or linking ends the method here, so the end log
            // line is skipped. Rows already inserted stay in place.
            DebugLog.logException(e, "Fail to insert copy data: ", TAG)
            return
        }

        Logger2.info(TAG, "End to copy contact for profile relation")
    }

    fun readDisplayPhoto(rawContactId: String): ByteArray?
    {
        return try {
            // rawContactId comes from the cursor as text. A NumberFormatException from toLong
            // lands in the generic catch and yields null.
            val uri = Uri.withAppendedPath(
                ContentUris.withAppendedId(
                    ContactsContract.RawContacts.CONTENT_URI,
                    rawContactId.toLong()
                ),
                ContactsContract.RawContacts.DisplayPhoto.CONTENT_DIRECTORY
            )
            // A null descriptor makes the whole result null.
            return resolver.openAssetFileDescriptor(uri, "r")?.use { assetfileDesc ->
                assetfileDesc.createInputStream().use {
                    val maxBufferSize = 8192
                    // available() is only an estimate, so it just sizes the first buffer; copyTo
                    // reads until end of stream in chunks of 8192 bytes.
                    val buffer = ByteArrayOutputStream(maxOf(maxBufferSize, it.available()))
                    it.copyTo(buffer, maxBufferSize)
                    buffer.toByteArray()
                }
            }
        } catch (e: FileNotFoundException) {
            // openAssetFileDescriptor throws FileNotFoundException when the raw contact has no
            // display photo; it is logged and null is returned.
            Logger2.error(TAG, "File not found: $e")
            null
        } catch (e: Exception) {
            DebugLog.logException(e, "Failed to read file: ", TAG)
            null
        }
    }

    fun insertDataWithWelnetixNotification(
        welnetixSearchDataSource: WelnetixSearchDataSource,
        contactId: Long,
        contentValues: ContentValues
    ) {
        Logger2.info(TAG, "insertDataWithWelnetixNotification : $contactId, $contentValues")
        // The search source is told about the contact id before the row is written. In a contact
        // copy this happens once per inserted row.
        welnetixSearchDataSource.updateContacts(DialerHelper.singletonListOf<Long>(contactId))
        // The returned uri is discarded, so callers cannot tell whether the insert succeeded.
        resolver.insert(ContactsContract.Data.CONTENT_URI, contentValues)
    }

    fun saveProfileRelation2(
        delta: ContactDeltaList,
        accountName: String,
        elsaNor: AccountEntry?,
        nonSamsungAccounts: List<AccountEntry>,
        welnetixSearchDataSource: WelnetixSearchDataSource
    ) {
        val operationList = ArrayList<ContentProviderOperation>()
        // Only the first delta of the list is read; a null or empty result ends the method before
        // any provider call.
        val profileRelations = delta[0].getEntries("vnd.android.cursor.item/profile_relation", false)
        val toUpdate = ArrayList<Long>()
        // Relation rows of contacts that have no raw contact on the account
        val relationElsaNorMap = LinkedHashMap<Long/*contacts contact id*/, ArrayList<ContentValues>>()

        if (profileRelations.isNullOrEmpty())
            return

        Logger2.info(TAG, "saveProfileRelation() profileRelations count : ${profileRelations.size}")

        for (data in profileRelations) {
            val concat: ContentProviderOperation.Builder?
            val uri = ContactsContract.Data.CONTENT_URI
            when {
                data.isInsert() -> {
                    // For an insert the related contact id travels in the idColumn slot of the
                    // after values. It is saved, then removed along with DATA1, so neither is
                    // written into the new row.
                    data.relatedContactId = data.after!!.getAsLong(data.idColumn) ?: -1L
                    data.after!!.remove(data.idColumn)
                    data.after!!.remove(ContactsContract.Data.DATA1)
                    concat = ContentProviderOperation.newInsert(uri).withValues(data.after!!)
                }
                data.isDelete() -> {
                    // The row id is written into the selection text instead of being bound as an
                    // argument.
                    concat = ContentProviderOperation.newDelete(uri).withSelection("${data.idColumn}=${data.getAsString(data.idColumn)}", null)
                }
                data.isUpdate() -> {
                    data.after!!.remove(ContactsContract.Data.DATA1)
                    // An update whose only change was DATA1 has nothing left to write, so it
                    // becomes a delete of that row.
                    if (data.after!!.size() == 0) {
                        concat = ContentProviderOperation.newDelete(uri).withSelection("${data.idColumn}=${data.getAsString(data.idColumn)}", null)
                    } else {
                        concat = ContentProviderOperation.newUpdate(uri).withSelection("${data.idColumn}=${data.getAsString(data.idColumn)}", null).withValues(data.after!!)
                    }
                }
                else -> {
                    // Entries with no pending change produce no operation.
                    concat = null
                }
            }
            if (concat != null) {
                // Based on the relationship contact id, we find the raw contact information
                if (!data.isInsert()) {
                    Logger2.info(TAG, "saveProfileRelation(): delete or update")
                    operationList.add(concat.build())
                } else {
                    Logger2.info(TAG, "saveProfileRelation(): isInsert: ${data.after}")
                    // -1 means the after values carried no contact id; such inserts are dropped.
                    val contactId = data.relatedContactId
                    if (contactId > -1) {
                        // accountName is compared with ACCOUNT_TYPE, and only the first matching
                        // raw contact of the related contact is used.
                        val where = "${ContactsContract.RawContacts.ACCOUNT_TYPE} = ? AND ${ContactsContract.RawContacts.CONTACT_ID} = ?"
                        val args : Array<String> = arrayOf(accountName, contactId.toString())
                        var rawContactId = resolver.query(ContactsContract.RawContacts.CONTENT_URI, arrayOf(ContactsContract.RawContacts._ID), where, args, null)?.use { cursor ->
                            if (cursor.moveToNext()) cursor.getLong(0) else -1L
                        } ?: -1L
                        if (rawContactId > -1) {
                            // The insert gets its raw contact id only here, since the insert
                            // branch built its values without one.
                            concat.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                            operationList.add(concat.build())
                            Logger2.info(TAG, "saveProfileRelation() add profile relation in samsung account. rawContactId : $rawContactId")
                            // Only inserts placed on an existing raw contact are reported to
                            // search; deletes and updates are not.
                            toUpdate.add(contactId)
                        } else {
                            // Relation values are grouped per related contact in first-seen order,
                            // so each contact is copied once with all its relation rows.
                            var newRelationList = relationElsaNorMap.getOrPut(contactId) { ArrayList() }
                            newRelationList.add(data.after!!)
                        }
                    }
                }
            }
        }

        if (toUpdate.isNotEmpty())
        {
            Logger2.info(TAG, "notify contact ids to welnetix search : $toUpdate")
            // The search update runs before the batch below is applied.
            welnetixSearchDataSource.updateContacts(toUpdate)
        }

        if (operationList.isNotEmpty())
        {
            try {
                // All operations go in one batch; a failure is only logged, and the copy step
                // below still runs.
                resolver.applyBatch(ContactsContract.AUTHORITY, operationList)
            } catch (e2: Exception) {
                DebugLog.logException(e2, "saveProfileRelation() Exception: ", TAG)
            }
        }

        if (relationElsaNorMap.isNotEmpty())
        {
            // When accountName differs from this fixed account type, copies go to elsaNor and are
            // skipped if it is null. Otherwise they go to the first account of the fallback list,
            // and nothing is copied when that list is empty.
            if (accountName != "com.osp.app.signin") {
                for ((key, relationMap) in relationElsaNorMap) {
                    Logger2.info(TAG, "copyContactForProfileRelation(): $key in Phone")
                    if (elsaNor != null) copyContactForProfileRelation2(relationMap, elsaNor, key, welnetixSearchDataSource)
                }
            } else if (nonSamsungAccounts.isNotEmpty()) {
                for ((key, relationMap) in relationElsaNorMap) {
                    Logger2.info(TAG, "copyContactForProfileRelation(): $key in ${nonSamsungAccounts[0]}")
                    copyContactForProfileRelation2(relationMap, nonSamsungAccounts[0], key, welnetixSearchDataSource)
                }
            }
        }
    }

    fun writeDisplayPhoto(rawContactId: Long, photo: ByteArray?) {
        try {
            val uri = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId), ContactsContract.RawContacts.DisplayPhoto.CONTENT_DIRECTORY)
            // "rw" opens the raw contact's display photo for writing; a null descriptor means
            // nothing is written.
            resolver.openAssetFileDescriptor(uri, "rw")?.use {
                it.createOutputStream().use { output ->
                    if (photo == null) {
                        // A null photo returns after the descriptor and stream are opened; both
                        // use blocks still close them.
                        return
                    } else {
                        ByteArrayInputStream(photo).use {
                            it.copyTo(output)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Failures are only logged, so the caller cannot tell that the photo was not stored.
            DebugLog.logException(e, "Failed to write byte array from asset descriptor: ", TAG)
        }
    }
}

/** The search-index update under the name this file calls it by. */
private fun WelnetixSearchDataSource.updateContacts(ids: List<Number>) = updateSearchContacts(ids)
