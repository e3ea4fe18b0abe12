package app.emergency

import android.content.ContentResolver
import android.content.Context
import contacts.match.CallLogItemBinder

/**
 * Samsung Emergency ("321"): the call model asks its settings provider whether 321 should start
 * the emergency app instead of a call. enabled = the emergency app is installed (read once).
 */
class SamsungEmergencyDataSource(val context: Context, val resolver: ContentResolver) {
    val enabled: Lazy<Boolean> = lazy { CallLogItemBinder(12).invoke() as Boolean }
}
