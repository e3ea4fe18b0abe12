/*
 * Forwards the pane callbacks c, e and f to open, close and slide handlers that update the
 * manager. While sliding, listener volume and setting width follow the offset, and open and close
 * settle them at 1.0 and 0.0. Open and close also update mute state, isDrawerOpen and
 * isLayoutReady, but only when isDrawerOpen disagrees with the event. They then swap the drawer
 * button's description and announce the change.
 */
package navigationrail

import android.view.View
import app.Logger2
import com.samsung.android.dialer.R
import com.google.android.material.oneui.responsivepane.ResponsivePaneLayout

class DrawerPanelListener(val manager: NavigationRailManager) : ResponsivePaneLayout.ResponsivePaneListener {

    override fun c(drawer: View) {
        onPanelOpened()
    }

    override fun e(drawer: View) {
        onPanelClosed()
    }

    override fun f(drawer: View, slideOffset: Float) {
        onPanelSlide(slideOffset)
    }

    private fun onPanelOpened() {
        val activity = manager.context
        val drawerStateDescriptions = manager.drawerStateDescriptions
        // Read before the flag changes below, so the announcement fires only on a real change.
        // Example: with isDrawerOpen false, listeners are muted, the flag goes true and the header
        // is announced. A repeated open finds it true and announces nothing.
        val isOpen = manager.isDrawerOpen
        Logger2.debug("NavigationRailManager", "onPanelOpened()")

        manager.logDrawerToggle(true)

        manager.listeners?.run {
            this.forEach { it.setVolume(1.0f) }
        }

        // The setting width moves with the pane only when isCallFeatureEnabled() is true, here and
        // in both other handlers.
        if (manager.controller.isCallFeatureEnabled()) {
            manager.updateSettingWidth(1.0f)
        }

        if (!manager.isDrawerOpen) {
            manager.listeners?.run {
                this.forEach { it.setMuted(true) }
            }

            manager.isDrawerOpen = true
            manager.isLayoutReady = true
        }

        // Index 1 is used when open and index 0 when closed, so drawerStateDescriptions needs at
        // least two entries.
        manager.drawerButton.setContentDescription(drawerStateDescriptions[1])
        manager.drawerButton.setTooltipText(drawerStateDescriptions[1])

        if (!isOpen) {
            val text = activity.getString(R.string.search_expanded_filter_header)
            manager.announceAccessibility(text)
        }

        // This runs on every open, including a repeated one, and the close handler has no
        // counterpart.
        activity.onSetupFinished()
    }

    private fun onPanelClosed() {
        val drawerStateDescriptions = manager.drawerStateDescriptions
        val isOpen = manager.isDrawerOpen
        Logger2.debug("NavigationRailManager", "onPanelClosed()")

        manager.logDrawerToggle(false)

        manager.listeners?.run {
            this.forEach { it.setVolume(0.0f) }
        }

        if (manager.controller.isCallFeatureEnabled()) {
            manager.updateSettingWidth(0.0f)
        }

        if (manager.isDrawerOpen) {
            manager.listeners?.run {
                this.forEach { it.setMuted(false) }
            }

            manager.isDrawerOpen = false
            manager.isLayoutReady = false
        }

        manager.drawerButton.setContentDescription(drawerStateDescriptions[0])
        manager.drawerButton.setTooltipText(drawerStateDescriptions[0])

        if (isOpen) {
            val text = manager.context.getString(R.string.search_collapsed_filter_header)
            manager.announceAccessibility(text)
        }
    }

    /**
     * The offset goes unchanged to setVolume and updateSettingWidth, so the values glide between
     * the 0.0 and 1.0 that close and open set.
     */
    private fun onPanelSlide(slideOffset: Float) {
        manager.listeners?.run {
            this.forEach { it.setVolume(slideOffset) }
        }

        if (manager.controller.isCallFeatureEnabled()) {
            manager.updateSettingWidth(slideOffset)
        }
    }
}
