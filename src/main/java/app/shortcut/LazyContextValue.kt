package app.shortcut
import com.samsung.android.dialer.R

import android.content.Context
import android.content.pm.ShortcutManager
import androidx.lifecycle.b1_2

// The holder (the R8-merged slot holder b1_2, as shortcut.LazyInitializer reads it) keeps the Context in slot a.
private val b1_2.first: Any? get() = a

/**
 * Function0 so it can back a lazy value. kind 0 yields the "did not respond" string; any other
 * kind yields the ShortcutManager.
 */
class LazyContextValue(val host: b1_2, val kind: Int) : Function0<Any?> {
    override operator fun invoke(): Any? = when (kind) {
        // host.first must be a Context, or the cast throws ClassCastException.
        0 -> (host.first as Context).getString(R.string.shortcut_did_not_respond)
        else -> (host.first as Context).getSystemService("shortcut") as ShortcutManager
    }
}
