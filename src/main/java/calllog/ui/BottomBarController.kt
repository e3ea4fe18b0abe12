/*
 * Drives the bottom bar that appears over a list in selection mode. It finds the bar and list
 * views, loads slide-in and slide-out animations and gives each one a BarAnimationListener, which
 * writes back listOffset, bottomOffset and marginReset. The listener reads position when
 * showAnimation starts, so position should hold the selected row's layout position by then. hide()
 * is the immediate, unanimated way out, and it also detaches layoutListener.
 */
package calllog.ui
import com.samsung.android.dialer.R

import android.content.Context
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import callhistory.SelectionBarHost
import app.dialer.search2.DispatchingLayoutChangeListener
import app.tags.MenuItemHandler
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.samsung.android.dialtacts.common.widget.BorderlessRoundedCornerView

class BottomBarController(
    view: View,
    val context: Context,
    val enabled: Boolean,
    val keepPanel: Boolean,
    val host: SelectionBarHost
) {
    val bar: View = view.findViewById<View>(R.id.bottom_bar)!!
    val showAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.layout_bottom_in)
    val hideAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.layout_bottom_out)
    val list: RecyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)!!
    val menuItem: MenuItem?
    val layoutListener: DispatchingLayoutChangeListener =
        DispatchingLayoutChangeListener(8, this)

    /**
     * Pixel height of the bar, read from a dimension resource; it is used as the list's bottom
     * margin while the bar is shown and in the bottomOffset calculation.
     */
    val barHeight: Int

    var marginReset: Boolean = false
    var listOffset: Float = 0f

    var bottomOffset: Int = 0
    /**
     * Layout position of the selected row; the show listener reads it, and selectedPosition is an
     * alias for it.
     */
    var position: Int = 0

    // The call history screen's action mode (callhistory.CallHistoryActionModeAdapter and
    // CallHistoryFragment) reads the bar under these names.
    var selectedPosition: Int by this::position
    val barView: View get() = bar
    val exitAnimation: Animation get() = hideAnimation
    val anchorView: View get() = list
    val layoutChangeListener: DispatchingLayoutChangeListener get() = layoutListener
    val controller: SelectionBarHost get() = host
    fun reset() = hide()

    init {
        val navHost: BottomNavigationView = bar.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        // Null when the menu has no such item; SelectionBarController then skips retitling it.
        menuItem = navHost.getMenu().findItem(R.id.action_menu_mutil_select)
        val barView = bar.findViewById<BorderlessRoundedCornerView>(R.id.rounded_view)!!
        barView.setRoundedCorners(12)
        barView.setRoundedCornerColor(context.getColor(R.color.bottom_navigation_view_background_corner_radius))
        // Mode 1 handles showing and mode 0 handles hiding; see BarAnimationListener.
        showAnimation.setAnimationListener(BarAnimationListener(this, 1))
        hideAnimation.setAnimationListener(BarAnimationListener(this, 0))
        barHeight = context.getResources().getDimensionPixelSize(R.dimen.split_select_mode_bottom_bar_height)
        navHost.setOnItemSelectedListener(MenuItemHandler(2, this))
    }

    fun hide() {
        if (this.enabled) {
            this.bar.setVisibility(View.GONE)
            val params = list.getLayoutParams() as? ViewGroup.MarginLayoutParams
            // The margin is written back only when it is nonzero, so an already-zero margin
            // triggers no extra layout request.
            if (params != null && params.bottomMargin != 0) {
                params.bottomMargin = 0
                list.setLayoutParams(params)
            }
            if (!this.keepPanel) {
                val delegate = this.host.delegate
                val fragment = delegate
                val sheet = fragment.bottomSheetController
                if (sheet != null) {
                    val panel = sheet.menuContainer
                    // The panel slides back in when it is not visible, or when forceShow is set
                    // even though it is still visible.
                    if (panel.getVisibility() != View.VISIBLE || sheet.forceShow) {
                        panel.startAnimation(sheet.showAnimation)
                    }
                }
            }
        }
        // Runs whether or not enabled is set, so the list stops notifying layoutListener in every
        // case.
        list.removeOnLayoutChangeListener(layoutListener)
    }
}
