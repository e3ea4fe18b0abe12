/*
 * Computes, once per lazy holder, whether the smart call tip feature applies. It applies only when
 * the CSC feature reports smart call support and the configured flavour is not "callprotect",
 * compared ignoring case; both flags are logged before returning. The shared instance is the lazy
 * initializer used by BraveLorChecker.
 */
package app.bravelor

import app.calllog.history2.ViewUtils as FlagLog
import com.samsung.android.dialtacts.util.CscFeatureUtil

class BraveLorEnabledCheck : Function0<Boolean> {
    override fun invoke(): Boolean {
        val isSupportRallaTor = CscFeatureUtil.isSupportRallaTor(1)
        // The call-protect flavour is only looked up when smart call is supported at all
        val isCallProtect =
            if (isSupportRallaTor) {
                "callprotect".equals(
                    CscFeatureUtil.getRallaTorCP(1),
                    ignoreCase = true,
                )
            } else {
                false
            }

        FlagLog.logBooleans(
            "isSupportRallaTor: ",
            isSupportRallaTor,
            ", isCallProtect: ",
            isCallProtect,
            "BraveLorCheckerInlineCue",
        )

        return isSupportRallaTor && !isCallProtect
    }

    companion object {
        @JvmField
        val instance = BraveLorEnabledCheck()
    }
}
