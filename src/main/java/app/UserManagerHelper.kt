package app

import android.os.UserManager
import app.common.util.DataUsageUtils
import app.datasource2.UserManagerUtils
import calllog3.ServiceSupplier

object UserManagerHelper {
    val defaultSource = DataUsageUtils.createLazy(ServiceSupplier(21))

    val userManagerSource: UserManagerUtils?
        get() = defaultSource.getValue() as UserManagerUtils?

    val headlessUserCount: Int
        get() {
            // The !! runs before the mode check, so a null source throws even outside headless
            // system user mode.
            val source = userManagerSource!!
            if (!UserManager.isHeadlessSystemUserMode()) {
                return 0
            }
            return source.getFlaggedUserId()
        }

    val currentUserId: Int
        get() {
            // Returns -1 when the feature is off, without touching the source.
            if (!CscFeatureUtil.isFeatureUEnabled()) {
                return -1
            }
            return userManagerSource!!.getTwoPhoneUserId()
        }

    /**
     * Throws when the source is null, as isUserLocked does too.
     */
    val isStorageReady: Boolean
        get() = userManagerSource!!.isManagedProfile()

    val isUserLocked: Boolean
        get() = userManagerSource!!.getUserUnlockMonitor().locked
}
