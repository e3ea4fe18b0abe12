/*
 * Answers user-id questions by delegating to a provider built by Decorator from a ContactLookup.
 * getUserIdForUid also passes along the UserManager's current profile list.
 */
package app.common

import decorator.Decorator
import app.device.UserInfoProvider
import app.device.UserInfoSource
import app.device.UserManagerHolder
import lookup.ContactLookup

object UserProfileUtil {
    /**
     * The cast runs when the object is first accessed and throws if the decorated result is not a
     * UserInfoProvider.
     */
    @JvmField
    val userInfoProvider: UserInfoProvider = Decorator.decorate(ContactLookup(18)) as UserInfoProvider

    @JvmField
    val profileManager: UserInfoSource = Decorator.decorate(ContactLookup(21)) as UserInfoSource

    @JvmStatic
    fun getCurrentUserId(): Int {
        return userInfoProvider.currentUserId()
    }

    @JvmStatic
    fun getUserIdForUid(uid: Long): Int {
        val userProfiles = UserManagerHolder.getUserManager().userProfiles
        return userInfoProvider.resolveUserId(uid, userProfiles)
    }
}
