/*
 * Returns the system ShortcutManager from Logger2's context on each invoke.
 */
package app.shortcut

import android.content.pm.ShortcutManager
import app.Logger2

object ShortcutManagerProvider : Function0<Any?> {
    override operator fun invoke(): Any? = Logger2.getContext().getSystemService("shortcut") as ShortcutManager
}
