/*
 * Resolves ringtone titles and checks ringtone URIs through RingtoneManager, using the context
 * from Logger2. A ringtone counts as usable only when getRingtone returns one that passes
 * semIsUriValid.
 */
package ringtone

import android.content.ContentResolver
import android.media.RingtoneManager
import android.net.Uri
import app.Logger2
import com.samsung.android.dialer.R
import com.samsung.android.sem.semIsUriValid

class RingtoneDataSource(private val resolver: ContentResolver) : RingtoneSource {
    companion object {
        private const val TAG = "RingtoneDataSource"
    }
    override fun getRingtoneTitle(ringtoneUri: Uri): String? {
        val result = RingtoneManager.getRingtone(Logger2.context, ringtoneUri)
        if (result != null && result.semIsUriValid()) {
            return result.getTitle(Logger2.context)
        } else if (ringtoneUri.toString().isEmpty()) {
            return Logger2.context.getString(R.string.ringtone_silent)
        }
        // Any other unresolvable or invalid URI yields null.
        return null
    }
    override fun isRingtoneValid(uri: Uri?): Boolean {
        // A null URI is logged and reported invalid, without calling RingtoneManager.
        if (uri == null) {
            Logger2.logInfo(TAG, "RingtoneUri is null")
            return false
        }
        val result = RingtoneManager.getRingtone(Logger2.context, uri)
        if (result != null && result.semIsUriValid()) {
            Logger2.logInfo(TAG, "Ringtone is valid")
            return true
        }
        Logger2.logInfo(TAG, "Ringtone is invalid")
        return false
    }
}
