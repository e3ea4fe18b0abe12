/*
 * Loads the photo for a call log entry. The entry's number is looked up as a contact, and that
 * contact's photo URI, if it has one, is read fully into bytes placed in a PhotoInfo. When there
 * is no contact, no URI or the read fails, an empty PhotoInfo is returned instead.
 */
package api.addtocontacts

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.calllog.viewitem.PhotoInfo
import app.calllog4.BaseCallLog
import app.image.ImageCacheStore
import app.ecid.EcidContacts
import java.io.ByteArrayOutputStream
import java.io.IOException

class CallLogPhotoLoader(
    @JvmField val context: Context,
    @JvmField val callLog: BaseCallLog
) : ImageCacheStore(18, false) {

    override fun getPhoto(): PhotoInfo {
        var photoBytes: ByteArray? = null
        val number = callLog.number

        val contactData = EcidContacts.lookup(context, number)

        if (contactData != null) {
            val photoUri = contactData.photoUri
            if (!TextUtils.isEmpty(photoUri)) {
                try {
                    // A null stream skips this block. photoBytes is set only after the whole
                    // stream has been read, so an IOException partway through leaves it null.
                    context.contentResolver.openInputStream(Uri.parse(photoUri))?.use { stream ->
                        val buffer = ByteArray(16384)
                        val output = ByteArrayOutputStream()
                        var length: Int
                        while (stream.read(buffer).also { length = it } != -1) {
                            output.write(buffer, 0, length)
                        }
                        photoBytes = output.toByteArray()
                    }
                } catch (_: IOException) {}
            }
        }

        return if (photoBytes != null) {
            val info = PhotoInfo()
            info.photo = photoBytes!!
            info
        } else {
            PhotoInfo()
        }
    }
}
