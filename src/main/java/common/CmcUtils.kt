package common

import app.Logger2

/** Call and message continuity (CMC, calls and messages on the user's other Samsung devices). */
object CmcUtils {
    /** The continuity service's setting provider, through which its state is read. */
    private const val SETTING_AUTHORITY = "com.samsung.android.mdec.provider.setting"

    /**
     * Whether the continuity service can be used now: its setting provider is there to answer
     * (the service is installed and not disabled).
     */
    @JvmStatic
    fun isCmcReady(): Boolean =
        Logger2.getContext().packageManager.resolveContentProvider(SETTING_AUTHORITY, 0) != null
}
