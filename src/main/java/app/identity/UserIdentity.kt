package app.identity

import android.content.Context

/**
 * Which Android user the app runs as: 0 is the device owner; secondary users, work profiles and
 * Secure Folder run under other ids. Android gives each user a range of 100000 uids
 * (UserHandle.PER_USER_RANGE), so the id is the app's uid divided by that range.
 */
object UserIdentity {
    private const val PER_USER_RANGE = 100000

    /** The id of the user whose copy of the app the context belongs to. */
    @JvmStatic
    fun keyFor(context: Context): Int = context.applicationInfo.uid / PER_USER_RANGE
}
