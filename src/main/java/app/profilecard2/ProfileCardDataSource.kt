/*
 * Reads and writes profile card rows in the contacts data table, for either the user's own profile
 * or ordinary contacts as getDataUri chooses. It also copies media files into the provider's
 * profile_card_file storage. For media, updateField finds the row id, saveMediaFile builds the
 * target URI from it, and copyToAssetFile streams the bytes. clearCache deletes the files that a
 * filter accepts from the app's cache directory and two of its subdirectories.
 */
package app.profilecard2

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.provider.ContactsContract
import app.calllog2.CallLogFileFilter as IndexedFileFilter
import com.samsung.android.dialtacts.model.data.ProfileCardData
import com.samsung.android.dialtacts.model.data.ProfileCardFactory
import app.Logger2
import java.io.File
import java.util.ArrayList

class ProfileCardDataSource (val resolver: ContentResolver){

    companion object {
        /**
         * The profile URI gets a "data" path segment appended, while contacts use the shared Data
         * table URI as is.
         */
        @JvmStatic fun getDataUri(isMyProfileCard: Boolean): Uri {
            return if (isMyProfileCard)
                ContactsContract.Profile.CONTENT_URI.buildUpon().appendPath("data").build()
            else
                ContactsContract.Data.CONTENT_URI
        }
    }

    /**
     * Returns the number of bytes copied. It returns 0 when an input stream, descriptor or output
     * stream cannot be opened or anything throws. An empty source also gives 0, the same as a
     * failure. Returning from inside use still closes whatever was already opened.
     */
    fun copyToAssetFile(fromUri: Uri, toUri: Uri): Int {
        try {
            (resolver.openInputStream(fromUri) ?: return 0).use { input ->
                (resolver.openAssetFileDescriptor(toUri, "w") ?: return 0).use { descriptor ->
                    (descriptor.createOutputStream() ?: return 0).use { output ->
                        var copiedLen = 0
                        val buffer = ByteArray(1024)
                        var len: Int
                        while (true) {
                            // read gives -1 at end of stream, and 0 also ends the loop. A
                            // 2500-byte source is copied as 1024, 1024 and 452 bytes, returning
                            // 2500.
                            len = input.read(buffer)
                            if(len <= 0) break
                            output.write(buffer, 0, len)
                            copiedLen += len
                        };
                        return copiedLen
                    }
                }
            }
        } catch (e: Throwable) {
            Logger2.printError("ProfileCardEditorDataSource", "copyToAssetFile error: $fromUri to $toUri")
            e.printStackTrace()
        }
        return 0
    }

    /**
     * Not recursive. The count includes every file passed to delete, whether or not the delete
     * succeeded.
     */
    fun clearCache(): Int {
        val cacheDir = Logger2.app().cacheDir
        var result = 0
        for (dir in arrayOf(
            cacheDir,
            File(cacheDir, "trimmer"),
            File(cacheDir, "convert")
        )) {
            if (dir.exists() && dir.isDirectory) {
                // A null listing from an unreadable directory skips to the next directory.
                for (file in (dir.listFiles(IndexedFileFilter(1)) ?: continue)) {
                    file.delete()
                    ++result
                }
            }
        }
        return result
    }

    /**
     * Returns the first readable row in is_primary descending order, paired with whether
     * is_super_primary is 1. It returns null when no row maps to a card.
     */
    fun getProfileCard(profileId: Long, isMyProfileCard: Boolean): Pair<ProfileCardData, Boolean>? {
        with (arrayOf<String?>(profileId.toString(), "vnd.sec.cursor.item/profile_card")) {
            val profileCardList = ArrayList<Pair<ProfileCardData, Boolean>>();
            // Here this is still the argument array, which becomes the selection arguments; inside
            // the inner with, this is the cursor.
            with (resolver.query(getDataUri(isMyProfileCard), null,
                "raw_contact_id =? AND mimetype =?", this, "is_primary DESC")) {
                this?.use { cursor ->
                    while (cursor.moveToNext()) {
                        // Rows for which the factory returns null are skipped by continue, so the
                        // next row can still be chosen.
                        profileCardList.add(
                            Pair(
                                ProfileCardFactory.fromCursor(cursor, isMyProfileCard) ?: continue,
                                cursor.getInt(cursor.getColumnIndexOrThrow("is_super_primary"))
                                    .let { it == 1 }
                            )
                        )
                    }
                }
            }
            return if (profileCardList.size > 0) profileCardList[0] else  null
        }
    }

    /**
     * Returns the new row id parsed from the inserted URI's last segment, or null when insert
     * returns no URI.
     */
    fun insertProfileCard(rawContactId: Long, isMyContact: Boolean, profileCard: ProfileCardData, isSuperPrimary: Boolean, dataId: Long?): Long? {
        val values = ContentValues()
        values.put("raw_contact_id", rawContactId)
        values.put("mimetype", "vnd.sec.cursor.item/profile_card")
        values.put("data1", profileCard.getJsonForData1())
        values.put("data14", profileCard.bgHash)
        values.put("data15", profileCard.thumbnail)
        // data13 is written only when a dataId is supplied.
        if (dataId != null) values.put("data13", dataId.toString())
        // is_primary is always 1, while is_super_primary is set only when requested and is
        // otherwise left out of the values.
        values.put("is_primary", 1)
        if (isSuperPrimary)
            values.put("is_super_primary", 1)
        val result = resolver.insert(getDataUri(isMyContact), values);
        return result?.getLastPathSegment()?.toLong();
    }

    /**
     * Returns the byte count from copyToAssetFile, or 0 if building the URI or the copy throws.
     */
    fun saveMediaFile(profileCardId: Long, storageColumn: String?, media: String, isMyProfileCard: Boolean): Int {
        try {
            val tmpUri = Uri.parse(media)
            val uri = (if(isMyProfileCard) ContactsContract.Profile.CONTENT_URI else ContactsContract.AUTHORITY_URI)
                .buildUpon().appendPath("profile_card_file").appendPath(profileCardId.toString())
                .appendQueryParameter("storageColumn", storageColumn).build()
            return copyToAssetFile(tmpUri, uri)
        } catch (e: Throwable) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Copies the media at uri into the given storage column of the raw contact's profile card row
     * (the primary row first, as saveProfileCard picks it). Returns the byte count, or 0 when the
     * raw contact has no profile card row or the copy fails.
     */
    fun updateField(rawContactId: Long, storageColumn: String, uri: String, isMyProfileCard: Boolean): Int {
        // Stays -1 when no profile card row exists or the query fails.
        var profileCardId = -1L
        try {
            resolver.query(getDataUri(isMyProfileCard), arrayOf(ContactsContract.Data._ID),
                "raw_contact_id = ? AND mimetype = ?",
                arrayOf(rawContactId.toString(), "vnd.sec.cursor.item/profile_card"),
                "is_primary DESC")?.use {
                // Only the first row is used, which is the primary one because of the descending
                // sort.
                if (it.moveToFirst()) profileCardId = it.getLong(0)
            }
        } catch (e: Throwable) {
            Logger2.error("ProfileCardDataSource", "updateField query failed : " + e.message)
        }
        if (profileCardId == -1L) return 0
        return saveMediaFile(profileCardId, storageColumn, uri, isMyProfileCard)
    }
}

/** data1's reduced JSON payload of the card (the Kotlin property jsonForData1, called in getter form above). */
private fun ProfileCardData.getJsonForData1(): String = jsonForData1
