/*
 * Answers questions about the device's Android users through the UserManager held by a
 * UserUnlockMonitor. A TaskDispatcher provider creates that monitor lazily on the first
 * getUserUnlockMonitor call. The derived user ids fall back to -1 or 0 when no user matches, and
 * some failures are logged rather than thrown.
 */
package app.datasource2

import android.app.ActivityManager
import android.content.Context
import dispatch.TaskDispatcher
import app.common.util.DataUsageUtils
import com.samsung.android.sem.semGetSemUserInfo
import com.samsung.android.sem.semGetUsers

class UserManagerUtils(val context: Context, private val logger: AppLogger) {

    companion object {
        private const val TAG = "Utils-UserManagerUtils"
        private const val SEM_FLAG_MAIN = 16384
    }

    /**
     * Read only through getUserUnlockMonitor, whose cast expects this provider to yield a
     * UserUnlockMonitor.
     */
    private val userUnlockMonitorDelegate = DataUsageUtils.createLazy(TaskDispatcher(21, this))
    val twoPhoneUserId: Int
        get() {
            // Returns the first user in second-number mode. It returns -1 when no user matches or
            // when listing users throws, and the exception is logged.
            try {
                for (userInfo in getUserUnlockMonitor().userManager.semGetUsers()) {
                    if (userInfo.isSecondNumberMode) {
                        return userInfo.userHandle.identifier
                    }
                }
            } catch (e: Exception) {
                logger.infoSec(TAG, "getTwoPhoneUserId $e")
            }
            return -1
        }

    // The last user carrying the flag wins
    val flaggedUserId: Int
        get() {
            // Stays 0 when no user carries the flag.
            var userId = 0
            for (userInfo in getUserUnlockMonitor().userManager.semGetUsers()) {
                if (userInfo.hasFlags(SEM_FLAG_MAIN)) {
                    userId = userInfo.userHandle.identifier
                }
            }
            return userId
        }

    val isMaintenanceMode: Boolean
        get() = (ActivityManager.getCurrentUser() == 77).let {
            logger.info(TAG, "isMaintenanceMode $it")
            it
        }
    val isManagedProfile
        get() = try {
            getUserUnlockMonitor().userManager.isManagedProfile
        } catch (error: NoSuchFieldError) {
            logger.infoSec(TAG, "isManagedProfile is NoSuchFieldError")
            false
        }

    fun getUserUnlockMonitor(): UserUnlockMonitor {
        return userUnlockMonitorDelegate.value as UserUnlockMonitor
    }

    fun isSecondNumberUser(userId: Int): Boolean {
        // Returns false when no user info is found for the given id.
        return getUserUnlockMonitor().userManager.semGetSemUserInfo(userId)?.isSecondNumberMode ?: false
    }
}
