package app.shortcut
import com.samsung.android.dialer.R

import android.content.Context
import android.content.pm.ShortcutManager
import app.dialer.DialerHelper

/**
 * Function0 so it can back a lazy value. kind 0 yields the "did not respond" string; any other
 * kind yields the ShortcutManager.
 */
class LazyContextValue(val host: DialerHelper, val kind: Int) : Function0<Any?> {
    override operator fun invoke(): Any? = when (kind) {
        // host.first must be a Context, or the cast throws ClassCastException.
        0 -> (host.first as Context).getString(R.string.shortcut_did_not_respond)
        else -> (host.first as Context).getSystemService("shortcut") as ShortcutManager
    }
}
