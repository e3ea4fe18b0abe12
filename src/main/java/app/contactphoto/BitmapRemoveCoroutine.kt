/*
 * Loads a contact's photo as a bitmap in two passes, reading the image dimensions first and then
 * decoding with a sample size derived from them before scaling the result down. A missing or
 * zero-sized image, or a failed decode, yields null.
 */
package app.contactphoto

import app.callhistory.DeferredTask
import android.content.ContentUris
import android.graphics.Bitmap
import android.provider.ContactsContract
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope

internal suspend fun loadContactPhoto(
    contactId: Long,
    cache: FavoriteCardAdapter,
    scope: CoroutineScope,
): Bitmap? {
        val uri = ContentUris.withAppendedId(
        ContactsContract.Contacts.CONTENT_URI,
        contactId,
        )

        val photo = DeferredTask(scope, uri)
        // The photo stream opens anew for each pass (size first, then the decode).
        val task = { photo.invoke() as InputStream? }
        val (widthRaw, heightRaw) = cache.decodeImageSize(task)
        val width = widthRaw.toInt()
        val height = heightRaw.toInt()

        // The decode is attempted only when both dimensions are positive.
        return if (width > 0 && height > 0) {
            val decoded: Bitmap? = cache.decodeSampledBitmap(task, cache.calculateInSampleSize(width, height))
            if (decoded == null) null else FavoriteCardAdapter.scaleDownBitmap(decoded)
        } else {
            null
        }
    }
