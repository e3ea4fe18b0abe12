package app.feature

import app.common.CompositeCallback
import com.samsung.android.dialtacts.util.CscFeatureUtil

/**
 * The smart-call (RallaTor) switches the call-history bottom menu reads (MenuItemHandler kind 3):
 * block and spam report go to the caller-ID app when it is in use, else through the carrier's
 * smart-call profile.
 */
object FeatureUtil {

    /** The caller-ID app (WhoWho) is installed and in use. Read from the app check. */
    @JvmStatic
    fun isRallaTorEnabledForApp(): Boolean = CompositeCallback.isWhoWhoEnabled()

    /** The carrier's smart-call service serves the first SIM (the CSC unknown-number provider). */
    @JvmStatic
    fun isRallaTorProfileEnabled(): Boolean = CscFeatureUtil.isSupportRallaTor(0)
}
