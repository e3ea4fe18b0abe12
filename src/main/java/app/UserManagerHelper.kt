/*
 * Reads user-manager facts from one lazily created UserManagerUtils source. Each accessor reads it
 * on demand and throws if it is null, except on getCurrentUserId's disabled path.
 */
package app

import android.os.UserManager
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.util.DataUsageUtils
import app.datasource2.UserManagerUtils
import calllog3.ServiceSupplier

object UserManagerHelper {
    val defaultSource = DataUsageUtils.createLazy(ServiceSupplier(21))

    val userManagerSource: UserManagerUtils?
        get() = defaultSource.value as UserManagerUtils?

    @JvmStatic
    fun getHeadlessUserCount(): Int {
            // Dereferenced before the headless check, so a null source throws even where the
            // result would be 0.
            val source = userManagerSource!!
            if (!UserManager.isHeadlessSystemUserMode()) {
                return 0
            }
            return source.flaggedUserId
        }

    @JvmStatic
    fun getCurrentUserId(): Int {
            if (!CscFeatureUtil.isFeatureUEnabled()) {
                // Returns -1 without touching the source when the feature is off.
                return -1
            }
            return userManagerSource!!.twoPhoneUserId
        }

    /**
     * Throws when the source is null, as isUserUnlocked does too.
     */
    @JvmStatic
    fun isStorageReady(): Boolean = userManagerSource!!.isManagedProfile

    @JvmStatic
    fun isUserUnlocked(): Boolean = userManagerSource!!.getUserUnlockMonitor().isUserUnlocked
}
