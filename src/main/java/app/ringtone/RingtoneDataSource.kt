/*
 * Answers title and validity questions about ringtone URIs through RingtoneManager. A ringtone
 * counts as usable only when getRingtone returns one and semIsUriValid() accepts it.
 * isRingtoneValid logs each outcome under TAG.
 */
package app.ringtone
import com.samsung.android.dialer.R

import android.content.ContentResolver
import android.media.RingtoneManager
import android.net.Uri
import app.Logger2
import com.samsung.android.sem.semIsUriValid

class RingtoneDataSource(val resolver: ContentResolver) : RingtoneSource {
    companion object {
        private const val TAG = "RingtoneDataSource"
    }

    override fun getRingtoneTitle(ringtoneUri: Uri): String? {
        val defaultRingtone = RingtoneManager.getRingtone(Logger2.appContext(), ringtoneUri)
        if (defaultRingtone != null && defaultRingtone.semIsUriValid()) {
            return defaultRingtone.getTitle(Logger2.context())
        }
        // Reached only when the URI does not resolve to a valid ringtone. An empty URI string gets
        // the no_ringtone text, and any other yields null.
        if (ringtoneUri.toString().isEmpty()) return Logger2.context().getString(R.string.no_ringtone)
        return null
    }

    override fun isRingtoneValid(uri: Uri?): Boolean {
        // Null is rejected before any lookup, so getRingtone is never called with a null URI.
        if (uri == null) {
            Logger2.logi(TAG, "RingtoneUri is null")
            return false
        }
        val defaultRingtone = RingtoneManager.getRingtone(Logger2.appContext(), uri)
        if (defaultRingtone != null && defaultRingtone.semIsUriValid()) {
            Logger2.logi(TAG, "Ringtone is valid")
            return true
        }
        Logger2.logi(TAG, "Ringtone is invalid")
        return false
    }
}
