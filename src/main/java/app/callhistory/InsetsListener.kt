/*
 * Supplies one window-insets listener whose handling depends on the kind given at construction,
 * with target holding the object each branch casts and updates. Kinds 1, 3 and 4 read the insets,
 * update stored values, padding or app bar height, and return the same insets they received. Any
 * other kind adjusts a floating bottom bar's margin and returns WindowInsets.CONSUMED. The private
 * extensions at the end let kind 1 reach the app bar manager behind the holder's listener and test
 * whether its app bar is collapsed.
 */
package app.callhistory

import com.google.android.material.appbar.seslGetCollapsedHeight
import com.google.android.material.appbar.seslSetCollapsedHeight
import com.google.android.material.appbar.seslIsCollapsed
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.core.view.updateLayoutParams
import app.contacts.ui.ContactListBottomNavigationManager
import app.dialer.ui.WindowFrameHolder
import app.text.DebugLog
import app.calllog9.DialpadUtils
import com.samsung.android.dialer.R
import app.drasanor.DrasaNorFragment
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout

class InsetsListener(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsets,
    ): WindowInsets =
        when (kind) {
            1 -> {
                val self = target as WindowFrameHolder
                val systemBars =
                    insets.getInsets(
                        WindowInsets.Type.statusBars() or
                            WindowInsets.Type.displayCutout() or
                            WindowInsets.Type.navigationBars() or WindowInsets.Type.ime(),
                    )
                // The visible height is the display height minus the top and bottom insets. For
                // example, 2400 - 100 - 900 gives 1400 while the keyboard is open.
                val visibleTop = self.displayHeight - systemBars.top - systemBars.bottom
                // The keyboard's visibility is checked only when that height changes, and the
                // listener is reached only when the visibility actually flips.
                if (self.visibleTop != visibleTop) {
                    self.visibleTop = visibleTop
                    val visible = insets.isVisible(WindowInsets.Type.ime())
                    if (self.visible != visible) {
                        self.visible = visible
                        self.listener?.apply {
                            // Only when the keyboard has just appeared over a collapsed app bar is
                            // the bar expanded. A null listener skips this step.
                            if (visible && host.isAppBarCollapsed()) {
                                host.expandAppBar(false, host.appBarLayout.isLaidOut)
                            }
                        }
                    }
                }
                insets
            }
            3 -> {
                val self = target as FloatingBottomLayout
                val systemBars = insets.getInsets(DialpadUtils.getSystemBarInsetsType())
                // The bottom padding is the dimension resource plus the bottom system-bar inset.
                // For example, 24 + 48 gives 72 px.
                val bottomMargin =
                    self.resources.getDimensionPixelSize(
                        R.dimen.floating_bottom_navigation_margin_bottom,
                    ) + systemBars.bottom
                v.setPadding(
                    v.paddingLeft,
                    v.paddingTop,
                    v.paddingRight,
                    bottomMargin,
                )
                self.setWindowBottomInset(systemBars.bottom)
                insets
            }
            4 -> {
                val self = target as DrasaNorFragment
                val systemBars =
                    insets.getInsets(
                        WindowInsets.Type.statusBars() or WindowInsets.Type.displayCutout(),
                    )
                // Adds the top inset to whatever collapsed height is current, so the value is read
                // back and raised each time this runs.
                self.appbarLayout.apply { seslSetCollapsedHeight(seslGetCollapsedHeight() + systemBars.top, true) }
                self.appbarLayout.apply {
                    // The top padding is replaced by the inset rather than added to it; the
                    // floating toolbar below gets the same top value.
                    setPadding(
                        paddingLeft,
                        systemBars.top,
                        paddingRight,
                        paddingBottom,
                    )
                }
                self.floatingToolbarLayout.apply { setPadding(paddingLeft, systemBars.top, paddingRight, paddingBottom) }
                insets
            }
            else -> {
                val self = target as ContactListBottomNavigationManager
                val systemBars =
                    insets.getInsets(
                        WindowInsets.Type.statusBars() or
                            WindowInsets.Type.displayCutout() or
                            WindowInsets.Type.navigationBars() or WindowInsets.Type.ime(),
                    )
                DebugLog.w("setTranslateViewCallback insets.bottom ", systemBars.bottom, "ContactListFragment.ContactListBottomNavigationManager")
                // Changes are made only while the flag is false and the container is a
                // FloatingBottomLayout. In that case its bottom margin and stored window inset
                // both take the bottom inset.
                if (!self.isBottomBarVisibleFlag) {
                    self.bottomNavigationContainer
                        ?.let { container ->
                            if (container is FloatingBottomLayout) {
                                container.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = systemBars.bottom }
                                container.setWindowBottomInset(systemBars.bottom)
                            }
                        }
                }
                // Returns consumed insets whether or not anything above was changed.
                WindowInsets.CONSUMED
            }
        }
}

// Kind 1 reads the keypad-visibility listener's app bar manager as `host` (SelectionChangeListener.appBarManager).
private val app.dialer.ui.SelectionChangeListener.host: app.dialer.ui.AppBarManager
    get() = appBarManager

/** The main app bar is fully collapsed; a manager whose app bar is not set up yet counts as not collapsed. */
private fun app.dialer.ui.AppBarManager.isAppBarCollapsed(): Boolean =
    try {
        mAppBarLayout.seslIsCollapsed()
    } catch (e: UninitializedPropertyAccessException) {
        false
    }

/**
 * Unlike isAppBarCollapsed, this getter does not catch an exception when reading mAppBarLayout.
 * Kind 1 reads it only after isAppBarCollapsed has returned true.
 */
private val app.dialer.ui.AppBarManager.appBarLayout: com.samsung.android.dialer.common.view.DialerAppBarLayout
    get() = mAppBarLayout
