/*
 * Reports user state. isReady and isEnabledFor go through the decorated provider cast to
 * UserProfileUtils, and isRestrictedUser and isPrimaryUser go through UserManagerHolder.
 */
package app.common

import decorator.Decorator
import app.device.UserInfoSource
import app.device.UserManagerHolder
import app.device.UserProfileUtils
import lookup.ContactLookup

object UserStateUtil {
    @JvmField
    val userStateProvider = Decorator.decorate(ContactLookup(22)) as UserInfoSource

    @JvmStatic
    fun isReady(): Boolean {
        // Returns the managed-profile result. The cast throws ClassCastException if the provider
        // is not a UserProfileUtils.
        return (userStateProvider as UserProfileUtils).isManagedProfile()
    }

    @JvmStatic
    fun isEnabledFor(userId: Int): Boolean {
        return (userStateProvider as UserProfileUtils).isSecondNumberMode(userId)
    }

    /** Whether this process runs as a restricted user (a restricted profile of the device). */
    @JvmStatic
    fun isRestrictedUser(): Boolean = UserManagerHolder.getUserManager().isRestrictedProfile

    /**
     * The result comes entirely from UserManagerHolder.getPrimaryUser().
     */
    @JvmStatic
    fun isPrimaryUser(): Boolean {
        val userManager = UserManagerHolder.getUserManager()
        return UserManagerHolder.getPrimaryUser()
    }
}
