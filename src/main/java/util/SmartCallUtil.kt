package util

import feature.FeatureFlags

/**
 * Smart call (spam report) helpers of the call history screen.
 */
object SmartCallUtil {
    /**
     * Whether the spam report confirmation carries the "block this number too" check box. Only the
     * carrier's Call Protect app reads the block flag (HIYA_SHOULD_BLOCK_KEY) that the check box
     * puts on the report, so the check box is offered only where Call Protect is supported; the
     * other builds get the plain confirmation.
     */
    @JvmStatic
    fun useCheckBoxDialog(): Boolean = FeatureFlags.isCallProtectSupported()
}
