package app.profile2

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.Logger2
import app.text.DebugLog
import java.io.ByteArrayOutputStream
import kotlin.math.sqrt

class PhotoCompressor(private val model: ContactDetailModel) : (ContentValues) -> Unit {

    /**
     * 512000 bytes, i.e. 500 KiB.
     */
    private val maxSize: Long = 512000L

    override fun invoke(contentValues: ContentValues) {
        var photoArray: ByteArray = contentValues.getAsByteArray("data15")
        // Re-encode at most five times while the photo is still above the size limit
        var i = 0
        while (i < 5 && photoArray.size > maxSize) {
            DebugLog.logPrefixed(photoArray.size, "Size of original ", "ContactDetailModel")
            val decodeByteArray = BitmapFactory.decodeByteArray(photoArray, 0, photoArray.size)
            // Scaling shrinks the width and height by the ratio the size must fall, so the
            // re-encode lands near the limit.
            val scale = sqrt(maxSize.toDouble() / photoArray.size)
            val bitmap = Bitmap.createScaledBitmap(decodeByteArray, (decodeByteArray.width * scale).toInt().coerceAtLeast(1), (decodeByteArray.height * scale).toInt().coerceAtLeast(1), true)
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream)
            Logger2.info("ContactDetailModel", "Size of compressed " + stream.toByteArray().size)
            photoArray = stream.toByteArray()
            // Each pass writes back to data15, so the next pass and the caller see the newest
            // bytes.
            contentValues.put("data15", photoArray)
            i++
        }
    }
}
