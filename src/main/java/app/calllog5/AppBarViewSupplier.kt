/*
 * Returns one app-bar object for the ContactTabFragment's activity on each call, chosen by the
 * index fixed at construction.
 */
package app.calllog5

import app.dialer.ui.InsetManager
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.samsung.android.dialer.R

class AppBarViewSupplier(
    private val owner: ContactTabFragment,
    private val index: Int
) : () -> Any? {

    /**
     * Index 0 builds a new InsetManager on every call, 1 looks up the floating toolbar, and any
     * other index looks up the bottom container.
     */
    override fun invoke(): Any? =
        when (index) {
            0 -> InsetManager(owner.activity)
            1 -> owner.activity.findViewById<FloatingToolbarLayout>(R.id.sesl_floating_toolbar_layout)
            else -> owner.activity.findViewById<FloatingBottomLayout>(R.id.floating_bottom_container)
        }
}
