package shortcut

import android.content.Intent
import android.net.Uri

/**
 * Receives a built shortcut: [uri] is the contact or data row it was built for, [intent] carries
 * the shortcut's target intent, name and icon as extras (the launcher's
 * `android.intent.extra.shortcut.*` keys or the `com.samsung.android.execute.extra.*` keys).
 */
fun interface OnCreateShortcutListener {
    fun onCreateShortcut(uri: Uri?, intent: Intent)
}
