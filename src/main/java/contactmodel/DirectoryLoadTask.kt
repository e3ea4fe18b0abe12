package contactmodel

import android.provider.ContactsContract
import app.Logger2
import app.contactdata.ContactListDataSource
import app.contactdata.DirectoryListLoader
import com.samsung.android.dialtacts.model.data.DirectoryData
import java.util.concurrent.Callable

/**
 * Loads the integrated search's directory list: the contact directories of the directory list
 * loader, plus, when [includePlacesDirectory] is set (places service on with a places service type
 * of 2 or 3), the places provider's directory. The directory list loader leaves that provider's
 * rows out; the search loader recognises the places partition by its provider name.
 */
class DirectoryLoadTask(
    val contactModel: ContactListDataSource,
    val includePlacesDirectory: Boolean
) : Callable<List<DirectoryData>> {

    override fun call(): List<DirectoryData> {
        @Suppress("UNCHECKED_CAST")
        val directories = ArrayList(DirectoryListLoader(contactModel, false, false, false).call() as List<DirectoryData>)
        if (includePlacesDirectory) {
            directories.addAll(queryPlacesDirectories())
        }
        Logger2.info("DirectoryLoadTask", "directories : ${directories.size}, places : $includePlacesDirectory")
        return directories
    }

    /** The directory rows the places provider registered, as remote directories (list end). */
    private fun queryPlacesDirectories(): List<DirectoryData> {
        val result = ArrayList<DirectoryData>()
        val resolver = Logger2.getContext().contentResolver
        val cursor = resolver.query(
            ContactsContract.Directory.ENTERPRISE_CONTENT_URI,
            arrayOf("_id", "displayName", "photoSupport", "accountType"),
            "accountType=?",
            arrayOf(PLACES_PROVIDER),
            "_id"
        ) ?: return result
        cursor.use {
            while (it.moveToNext()) {
                val directory = DirectoryData(it.getLong(it.getColumnIndexOrThrow("_id")))
                directory.accountType = it.getString(it.getColumnIndexOrThrow("accountType"))
                directory.displayName = it.getString(it.getColumnIndexOrThrow("displayName"))
                val photoSupport = it.getInt(it.getColumnIndexOrThrow("photoSupport"))
                // Only photoSupport values 1 and 3 count as supported, as in the directory list.
                directory.mIsPhotoSupported = photoSupport == 1 || photoSupport == 3
                result.add(directory)
            }
        }
        return result
    }

    companion object {
        /** The places (KT114) provider's account type, which the search loader checks. */
        const val PLACES_PROVIDER = "com.samsung.kt114provider2"
    }
}
