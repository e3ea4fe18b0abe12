package app.callhistory

import app.callhistory.history.GalsaLioFragment

// ElevationSetter mode 1: constructed only by app.callhistory.history.GalsaLioFragment, the report-screen copy nothing
// starts (the start path opens detail.history.GalsaLioActivity); it stands here, out of the build.
// Mode 0 (the older call-history fragment) is constructed only by that fragment, which leaves reach.
internal class ElevationSetterLegacyKinds(val target: Any, val elevationOn: Float, val elevationOff: Float, val mode: Int) : (Any?) -> Any {
    override fun invoke(param: Any?): Any {
        return when (mode) {
            0 -> {
                val callHistoryFragment = target as CallHistoryFragment
                val bool = param as Boolean
                callHistoryFragment.floatingBottomLayout.setElevationForFloatingBackground(if (bool) elevationOn else elevationOff)
                Unit
            }
            1 -> {
                val galsaLioFragment = target as GalsaLioFragment
                val bool = param as Boolean
                galsaLioFragment.bottomNavigationView.setElevation(if (bool) elevationOn else elevationOff)
                Unit
            }
            else -> Unit
        }
    }
}
