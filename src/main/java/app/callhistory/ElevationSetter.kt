package app.callhistory

import app.drasanor.DrasaNorFragment
import androidx.fragment.app.Fragment

/**
 * Maps a Boolean to one of two elevations on a DrasaNorFragment; the CallHistoryFragment (0) and
 * GalsaLioFragment (1) modes are ElevationSetterLegacyKinds. Another target, or a
 * non-Boolean param, throws ClassCastException. Always returns Unit.
 */
class ElevationSetter(val target: Fragment, val elevationOn: Float, val elevationOff: Float, val mode: Int) : (Any?) -> Any {

    override fun invoke(param: Any?): Any {
        return when (mode) {
            else -> {
                val drasaNorFragment = target as DrasaNorFragment
                val bool2 = param as Boolean
                drasaNorFragment.floatingActionLayout.setElevationForFloatingBackground(if (bool2) elevationOn else elevationOff)
                Unit
            }
        }
    }
}
