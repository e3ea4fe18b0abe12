/*
 * Runs once on a view's next layout pass and updates the manager's app bar layout from the bits in
 * flags, removing itself first so later layouts don't call it again.
 */
package app.dialer.ui

import android.view.View
import com.google.android.material.appbar.AppBarLayout

class AppBarLayoutChangeListener(
    private val flags: Int,
    private val appBarManager: AppBarManager
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        v.removeOnLayoutChangeListener(this)
        // Bit 4 takes precedence: bit 1 is read only when bit 4 is clear.
        if ((flags and 4) != 0) {
            appBarManager.appBarLayout.u(false)
        } else {
            val animate = (flags and 1) != 0
            appBarManager.appBarLayout.x(animate, false, true)
        }
    }
}
