package app.common

import android.content.ContentValues
import app.Logger2

/**
 * Small helpers the profile backup (app.profile.ProfileBinder.getBackupProfileData) uses to fill
 * a data row's values and to log a value after a built message.
 */
object ValueUtil {

    /**
     * Puts a data row's type and label under the given keys (for email and event rows "data2" and
     * "data3"), as the backup stores them: both are written as read, the label null when unset.
     */
    @JvmStatic
    fun putTypeAndLabel(type: Int, values: ContentValues, typeKey: String, labelKey: String, label: String?) {
        values.put(typeKey, type)
        values.put(labelKey, label)
    }

    /** Logs [message] followed by [value] under [tag] (e.g. "previousCRC32 : 1, newCRC32 : " + 2). */
    @JvmStatic
    fun appendAndLog(message: String, value: Long, tag: String) {
        Logger2.i(tag, message + value)
    }
}
