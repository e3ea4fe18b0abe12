package app.ringtone

import android.net.Uri

/** Where ringtone titles and validity come from (RingtoneDataSource reads them from the platform). */
interface RingtoneSource {
    fun getRingtoneTitle(ringtoneUri: Uri): String?

    fun isRingtoneValid(uri: Uri?): Boolean
}
