package common

import android.content.Context

/**
 * Global feature flag with a per-device check: enabled turns the feature on everywhere, and
 * isSupported tells whether this device's screen is large enough for it (smallest width 600dp).
 */
class Features private constructor() {
    @JvmField
    @Volatile
    var enabled: Boolean = false

    fun isSupported(context: Context): Boolean =
        context.resources.configuration.smallestScreenWidthDp >= 600

    companion object {
        @JvmField
        val INSTANCE = Features()

        @JvmStatic
        val current: Features
            get() = INSTANCE
    }
}
