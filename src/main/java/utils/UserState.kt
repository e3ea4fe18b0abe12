package utils

import app.Logger2
import app.datasource2.UserHelper

/**
 * The current user's state. A user other than the device's main user is restricted (the
 * ringtone picker's add button stays hidden for it).
 */
object UserState {
    @JvmStatic
    fun isRestricted(): Boolean = !UserHelper().isMainUser(Logger2.getAppContext())
}
