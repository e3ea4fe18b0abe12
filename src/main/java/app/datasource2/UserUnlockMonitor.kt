/*
 * Tracks whether the current user is unlocked. It reads the starting state from UserManager. Only
 * while still locked, it registers an ActionReceiver for ACTION_USER_UNLOCKED and passes itself to
 * that receiver.
 */
package app.datasource2

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.UserManager
import app.api.ActionReceiver

class UserUnlockMonitor(context: Context) {

    val userManager = context.getSystemService("user") as UserManager

    /**
     * Volatile, so a write made from the receiver's thread is seen by other threads that read the
     * flag.
     */
    @Volatile
    var isUserUnlocked = userManager.isUserUnlocked

    /** The same flag under the name the unlock receiver (ActionReceiver's default kind) sets. */
    var unlocked: Boolean
        get() = isUserUnlocked
        set(value) {
            isUserUnlocked = value
        }

    init {
        if (!isUserUnlocked) {
            context.registerReceiver(
                ActionReceiver(9, this),
                IntentFilter(Intent.ACTION_USER_UNLOCKED),
                Context.RECEIVER_EXPORTED
            )
        }
    }
}
