/*
 * Reads and writes the device owner's profile contact through ProfileCardDataSource's resolver and
 * saves profile-card images to the cache directory. insertRawContact and queryProfileContactId use
 * the same account name and type and report failure as -1, while deleteFile reports failure as
 * false, so none of them throws. saveBitmapToCache writes a timestamped JPEG, recompresses it at
 * lower quality until it fits a size limit, then turns the file into a content URI through
 * FileProvider.
 */
package profilecard

import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.provider.ContactsContract.Profile
import android.provider.ContactsContract.RawContacts
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import app.Logger2
import features.FeatureFlags
import app.profilecard2.ProfileCardDataSource
import app.factory3.CommonUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ProfileCardContactStore(featureConfig: FeatureFlags, resolver: ProfileCardDataSource) {
    val resolver: ProfileCardDataSource

    init {
        this.resolver = resolver
    }

    /**
     * Inserts a new raw contact into the profile and returns its ID, or -1 on failure.
     */
    fun insertRawContact(): Long {
        return try {
            // The new row's ID is the last path segment of the returned URI; a null URI gives -1,
            // and a non-numeric segment throws and is caught as -1.
            resolver.resolver.insert(
                Profile.CONTENT_RAW_CONTACTS_URI,
                ContentValues().apply {
                    put("account_type", "vnd.sec.contact.phone")
                    put("account_name", "vnd.sec.contact.phone")
                }
            )?.lastPathSegment?.toLong() ?: -1L
        } catch (exception: Exception) {
            -1L
        }
    }

    /**
     * Deletes the content at the given URI and returns true if anything was deleted.
     */
    fun deleteFile(uri: Uri): Boolean {
        return try {
            // Uses the application context's resolver rather than resolver.resolver; true only if
            // at least one row was deleted, and any Throwable gives false.
            Logger2.context().contentResolver.delete(uri, null, null) > 0
        } catch (exception: Throwable) {
            CommonUtils.logError(
                "Cannot delete file uri. ",
                "ProfileCardEditorModel",
                exception
            )
            false
        }
    }

    /**
     * Queries the raw contact ID of the profile's name from the contacts provider.
     * Returns -1 if the query fails.
     */
    fun queryProfileContactId(): Long {
        return try {
            // The profile URI is narrowed to the phone account through query parameters.
            val uri = Profile.CONTENT_URI.buildUpon()
                .appendQueryParameter(
                    RawContacts.ACCOUNT_NAME,
                    "vnd.sec.contact.phone"
                )
                .appendQueryParameter(
                    RawContacts.ACCOUNT_TYPE,
                    "vnd.sec.contact.phone"
                )
                .build()

            val cursor = resolver.resolver.query(
                uri,
                arrayOf("name_raw_contact_id"),
                null,
                null,
                null
            )
            // A null cursor yields -1; use closes the cursor after column 0 of the first row is
            // read.
            cursor?.use {
                it.moveToFirst()
                it.getLong(0)
            } ?: -1L
        } catch (exception: Exception) {
            -1L
        }
    }

    /**
     * Saves a bitmap to the app's cache directory.
     * Returns a FileProvider URI for the saved file, or null if saving failed.
     */
    fun saveBitmapToCache(bitmap: android.graphics.Bitmap): Uri? {
        val cacheDir = Logger2.context().cacheDir
        // Creates the cache directory only when it is missing.
        if (cacheDir != null && !cacheDir.exists()) {
            cacheDir.mkdir()
        }
        
        // The name is pcc_ plus a default-locale timestamp down to milliseconds plus .jpg, so two
        // saves in the same millisecond share one name.
        val outputFile = File(
            cacheDir,
            CommonUtils.concatThree(
                "pcc_",
                SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(Date()),
                ".jpg"
            )
        )

        val fileUri = try {
            outputFile.createNewFile()
            var quality = 80
            // Quality starts at 80 and drops by 10 after each file over 960 KB (983,040 bytes):
            // 80, 70, down to 10 is at most 8 attempts, and if 10 is still too big the loop ends
            // with the oversized file kept.
            while (quality >= 10) {
                // Each pass reopens the stream, which truncates the file, so the new compression
                // replaces the previous one.
                FileOutputStream(outputFile).use { outputStream ->
                    bitmap.compress(
                        android.graphics.Bitmap.CompressFormat.JPEG,
                        quality,
                        outputStream
                    )
                }
                val fileSizeBytes = outputFile.length()
                if (fileSizeBytes <= 960 * 1024) { // 960KB max
                    break
                }
                quality -= 10
                Logger2.logWarning(
                    "ProfileCardEditorDataSource",
                    "bgUri is too big($fileSizeBytes). Retry with $quality quality"
                )
            }
            // Only IOException is caught here; a null fileUri skips the FileProvider step and the
            // method returns null.
            Uri.fromFile(outputFile)
        } catch (exception: java.io.IOException) {
            exception.printStackTrace()
            null
        }

        return fileUri?.let {
            val context = Logger2.context()
            // The authority is the package name plus .contact_files, and the file must lie in a
            // path that provider exposes.
            FileProvider.getUriForFile(context, context.packageName + ".contact_files", it.toFile())
        }
    }
}
