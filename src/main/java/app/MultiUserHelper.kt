/*
 * Answers user-related queries by casting one decorated data source to UserHelper and passing each
 * query to it. getProfileStatus also reads the profile list from UserManagerHelper's unlock
 * monitor.
 */
package app

import app.Logger2 as Logger

import app.datasource2.UserDataSource
import app.datasource2.UserHelper
import decorator.Decorator
import tv.ProviderFactory

object MultiUserHelper {
    val dataSource: UserDataSource = Decorator.decorate(ProviderFactory(20)) as UserDataSource

    @get:JvmStatic
    val isFeatureAvailable: Boolean
        get() = (dataSource as UserHelper).isMainUser(Logger.getContext())

    @JvmStatic
    fun getUserState(): Int = (dataSource as UserHelper).getCurrentUserId()

    @JvmStatic
    fun getProfileStatus(id: Long): Int {
        // Throws if UserManagerHelper has no source.
        val profiles = UserManagerHelper.userManagerSource!!.getUserUnlockMonitor().userManager.userProfiles
        return (dataSource as UserHelper).findUserIdForRange(id, profiles)
    }
}
