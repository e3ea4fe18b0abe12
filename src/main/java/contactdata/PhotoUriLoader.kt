package contactdata

import android.content.ContentUris
import android.net.Uri
import android.provider.ContactsContract
import app.Logger2
import app.contactdata.ContactListDataSource
import app.contacts.data.ContactDataSource
import java.util.concurrent.Callable

/**
 * Reads the URI of a contact's photo from its photo id (the photo's data row), for the expanded
 * row (ExpandViewHelper). The full-size display photo is used when the row has a photo file
 * (Photo.PHOTO_FILE_ID); otherwise the data row itself, which holds the thumbnail. [kind] is the
 * caller's tag (0: the expanded row). Throws when the photo id names no row, so the caller's
 * fallback applies.
 */
class PhotoUriLoader(
    @JvmField val dataSource: ContactListDataSource,
    @JvmField val photoId: Long,
    @JvmField val kind: Int,
) : Callable<Uri> {

    override fun call(): Uri {
        require(photoId > 0L) { "no photo id" }
        val resolver = (dataSource.resolver as ContactDataSource).resolver
        val dataUri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photoId)
        resolver.query(dataUri, arrayOf(ContactsContract.CommonDataKinds.Photo.PHOTO_FILE_ID), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val fileId = if (cursor.isNull(0)) 0L else cursor.getLong(0)
                Logger2.debug("PhotoUriLoader", "photo $photoId file $fileId")
                return if (fileId > 0L) {
                    ContentUris.withAppendedId(ContactsContract.DisplayPhoto.CONTENT_URI, fileId)
                } else {
                    dataUri
                }
            }
        }
        throw IllegalStateException("no photo row for $photoId")
    }
}
