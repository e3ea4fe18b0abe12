package spam

import android.content.Context
import android.provider.Settings

/**
 * The carrier spam service's state. On SKT devices the operator's own phone service (T phone)
 * takes over call blocking while it is switched on; its system setting tells whether it is.
 */
class SpamModelImpl(private val context: Context) {

    fun isSpamBlockOn(): Boolean =
        Settings.System.getInt(context.contentResolver, "skt_phone20_settings", 0) == 1
}
