package app.dialer.belvero

import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout

/**
 * Maps a Boolean from the list's scroll helper to one of two elevations, as ElevationSetter does
 * for the call history screens, but with the layout itself as target. Kind 0: the search list's
 * floating bottom layout gets elevationOn while the list is scrolled under it, elevationOff
 * otherwise. Always returns Unit.
 */
class ElevationUpdater(
    @JvmField val elevationOn: Float,
    @JvmField val elevationOff: Float,
    @JvmField val target: Any,
    @JvmField val kind: Int
) : (Any?) -> Any {

    override fun invoke(param: Any?): Any {
        when (kind) {
            0 -> {
                val layout = target as FloatingBottomLayout
                layout.setElevationForFloatingBackground(if (param as Boolean) elevationOn else elevationOff)
            }
        }
        return Unit
    }
}
