package app.calllog.picker

import android.view.View
import com.google.android.material.oneui.floatingactioncontainer.FloatingTopLayout.FloatingTopBehavior
import app.blur2.FloatingTopLayoutBase as t0_2

// FloatingScrollListener's other kinds (a FloatingTopBehavior target and a t0_2 view) are constructed by
// nothing here: the picker builds kind 0 only. Moved unchanged; the file stays out of the build.
internal class FloatingScrollListenerLegacyKinds(val kind: Int, val view: View, val target: Any?) {
    fun a(type: Int, state: Int) {
        when (kind) {
            else -> {
                (target as FloatingTopBehavior<*>).u(type, state, view as t0_2)
            }
        }
    }
}
