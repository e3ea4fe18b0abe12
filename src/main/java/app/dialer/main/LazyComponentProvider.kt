/*
 * Builds app bar parts for the manager's lazy fields. Mode 0 gives its offset listener; any other
 * mode gives an InsetsHolder on a view that must exist in the activity, since !! throws otherwise,
 * with a dispatcher bound to the manager.
 */
package app.dialer.main

import android.view.View
import app.search.listener.CallbackDispatcher

class LazyComponentProvider(
    private val manager: DialtactsAppBarManager,
    private val mode: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (mode) {
            0 -> AppBarOffsetListener(0, manager)
            else -> {
                val holder = manager.activity.findViewById<View>(2131362544)!!
                InsetsHolder(holder, CallbackDispatcher(22, manager))
            }
        }
    }
}
