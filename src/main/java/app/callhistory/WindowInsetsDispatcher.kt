/*
 * Applies window insets to several dialer screens through one View.OnApplyWindowInsetsListener,
 * choosing the screen's handling by the kind value given at construction. Each branch casts owner
 * and extra to the types it expects and reads the inset sides it needs from the incoming
 * WindowInsets. It then pushes them into app bar heights, paddings, margins or adapters of those
 * objects. Every branch except the speed dial one returns the incoming insets unchanged; that one
 * returns whatever its InsetsDelegate produces. The listener keeps no mutable state of its own, so
 * each dispatch recomputes from the current insets and view values.
 */
package app.callhistory

import com.google.android.material.appbar.seslGetCollapsedHeight
import com.google.android.material.appbar.seslSetCollapsedHeight
import com.google.android.material.appbar.r
import com.google.android.material.appbar.seslSetTopInset
import android.graphics.Insets
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import app.jallera.JalleRaFragment
import app.calllog.picker.CallLogPickerFragment
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialer.blockstatistic.view.BlockStatisticFragment
import com.samsung.android.dialer.calllog.view.CallDurationFragment
import com.samsung.android.dialer.speeddial.SpeedDialActivity
import com.samsung.android.dialtacts.common.widget.RoundedCornerConstraintLayout
import app.common.DeviceSpec
import app.Logger2
import device.DialerDeviceSpec
import app.dialer.ui.LayoutChangeListener
import app.dialer.ui.TwoPaneManager
import insets.InsetsDelegate
import app.drasanor.DrasaNorFragment
import app.ui2.DialerUiUtils
import app.ui2.ScreenUtils

/**
 * Window insets listener shared by several screens. [kind] selects the screen's
 * handling; [owner] and [extra] are the objects that handling works on.
 */
class WindowInsetsDispatcher(
    val kind: Int,
    val owner: Any,
    val extra: Any,
) : View.OnApplyWindowInsetsListener {

    /**
     * Dispatches on kind. The casts in the chosen branch throw ClassCastException if owner or
     * extra is not the type that branch expects, so each kind must be paired with matching objects
     * at construction.
     */
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsets): WindowInsets {
        when (kind) {
            1 -> {
                val callLogPickerFragment = owner as CallLogPickerFragment
                val rootView = extra as View
                // System bars, cutout and navigation bars are merged, so each side of insets holds
                // the largest extent among those types on that side.
                val insets: Insets = windowInsets.getInsets(WindowInsets.Type.systemBars() or
                    WindowInsets.Type.displayCutout() or WindowInsets.Type.navigationBars())
                val appBarLayout = callLogPickerFragment.appBarLayout
                // Grows the collapsed height by the top inset. For example, a collapsed height of
                // 56 and a top inset of 24 give 80, which is passed both to r and to
                // seslSetCollapsedHeight.
                val requiredHeight = appBarLayout.seslGetCollapsedHeight() + insets.top
                appBarLayout.r(requiredHeight.toInt())
                appBarLayout.seslSetCollapsedHeight(requiredHeight, true)
                appBarLayout.seslSetTopInset(insets.top)
                // The floating toolbar keeps its other paddings and takes only the top inset as
                // its top padding.
                val container = callLogPickerFragment.floatingToolbarLayout
                val extra = insets.top
                container.setPadding(container.getPaddingLeft(), extra, container.getPaddingRight(), container.getPaddingBottom())
                // Side insets become the root's left and right padding, while its top and bottom
                // padding are set to zero, because the app bar and toolbar above take the top
                // inset.
                rootView.setPadding(insets.left, 0, insets.right, 0)
                return windowInsets
            }
            2 -> {
                val speedDialActivity = owner as SpeedDialActivity
                val insetsDelegate = extra as InsetsDelegate
                // IME visibility matters only on the phone path below. Tablets, and displays whose
                // flags have bit 131072 set, keep the title whatever the keyboard state.
                val isKeyboardShow = windowInsets.isVisible(WindowInsets.Type.ime())
                // Fails fast when the presenter has not been set up yet.
                speedDialActivity.speedDialPresenter
                val hideTitle: Boolean
                val dialerDeviceSpec = DeviceSpec.getInstance()
                // The title is hidden only on a non-tablet whose display lacks the tested flag
                // bit, when the keyboard is visible and the screen is landscape or on a secondary
                // display. A portrait phone on the main display with the keyboard open still shows
                // it.
                if (dialerDeviceSpec.isTablet) {
                    hideTitle = false
                } else {
                    val display = speedDialActivity.getDisplay()
                    if (display != null && (display.getFlags() and 131072) != 0) {
                        hideTitle = false
                    } else {
                        val speedDialPresenter = speedDialActivity.speedDialPresenter
                        val activity = speedDialPresenter.activity
                        hideTitle = (DialerUiUtils.isLandscape(activity) ||
                            ScreenUtils.isOnSecondaryDisplay(speedDialActivity)) && isKeyboardShow
                    }
                }
                // The action bar and the spinner's title text follow the same hideTitle decision.
                // Either one is skipped when the action bar or the fragment is null.
                val actionBar = speedDialActivity.dialerActionBar
                if (actionBar != null) {
                    if (!hideTitle) {
                        actionBar.show()
                    } else {
                        actionBar.hide()
                    }
                }
                val speedDialFragment = speedDialActivity.speedDialFragment
                if (speedDialFragment != null) {
                    val spinnerViewManager = speedDialFragment.spinnerViewManager
                    spinnerViewManager.speedDialTitleText.setVisibility(if (hideTitle) View.GONE else View.VISIBLE)
                }
                // The result comes from the InsetsDelegate here, so whatever it consumes or alters
                // is what the framework continues with.
                return insetsDelegate.onApplyWindowInsets(view, windowInsets)
            }
            3 -> {
                val twoPaneManager = owner as TwoPaneManager
                val professionalEmptyLayout = extra as RoundedCornerConstraintLayout
                // Uses status bars rather than all system bars, together with cutout and
                // navigation bars, for the margins set below.
                val insets = windowInsets.getInsets(WindowInsets.Type.statusBars() or
                    WindowInsets.Type.displayCutout() or WindowInsets.Type.navigationBars())
                val activity = twoPaneManager.activity
                val movingDialBoardPadding =
                    activity.resources.getDimensionPixelSize(R.dimen.sliding_panel_layout_top_margin)
                // The extra bottom margin applies only on a laptop in wide two-pane mode;
                // otherwise it is zero.
                val laptopMargin = if (twoPaneManager.isWide && DialerDeviceSpec.isLaptop()) {
                    activity.resources.getDimensionPixelSize(R.dimen.laptop_two_pane_edge_margin)
                } else 0
                val paddingTop = activity.resources.getDimensionPixelSize(R.dimen.sesl_action_bar_height_with_padding)
                // This value is applied as the top padding: the action-bar height minus the
                // sliding panel top margin, for example 80 - 24 = 56.
                val paddingBottom = paddingTop - movingDialBoardPadding
                professionalEmptyLayout.setPadding(professionalEmptyLayout.getPaddingLeft(), paddingBottom, professionalEmptyLayout.getPaddingRight(), professionalEmptyLayout.getPaddingBottom())
                // The cast assumes the parent supplies margin-capable layout params.
                val mlp = professionalEmptyLayout.getLayoutParams() as ViewGroup.MarginLayoutParams
                val rootWindowOffset = DialerUiUtils.getRootWindowOffset(professionalEmptyLayout)
                // A positive root window offset wins, then the laptop default dimension, then the
                // sliding panel margin; the top inset is always added. For example, offset 0 on a
                // non-laptop with margin 24 and top inset 30 gives a top margin of 54.
                val topMargin = if (rootWindowOffset > 0) {
                    rootWindowOffset
                } else if (DialerDeviceSpec.isLaptop()) {
                    activity.resources.getDimensionPixelSize(R.dimen.twopane_empty_view_default_padding_top)
                } else movingDialBoardPadding
                mlp.topMargin = topMargin + insets.top
                mlp.bottomMargin = insets.bottom + laptopMargin
                // Setting the layout params again requests a layout, so the changed margins take
                // effect.
                professionalEmptyLayout.setLayoutParams(mlp)
                return windowInsets
            }
            4 -> {
                // Uses the same top margin rule as the previous branch, applied to a plain view
                // with no padding change and no laptop bottom margin.
                val twoPaneManager = owner as TwoPaneManager
                val rootView = extra as View
                val insets = windowInsets.getInsets(WindowInsets.Type.statusBars() or
                    WindowInsets.Type.displayCutout() or WindowInsets.Type.navigationBars())
                val activity = twoPaneManager.activity
                val movingDialBoardPadding =
                    activity.resources.getDimensionPixelSize(R.dimen.sliding_panel_layout_top_margin)
                val mlp = rootView.getLayoutParams() as ViewGroup.MarginLayoutParams
                val rootWindowOffset = DialerUiUtils.getRootWindowOffset(rootView)
                val topMargin = if (rootWindowOffset > 0) {
                    rootWindowOffset
                } else if (DialerDeviceSpec.isLaptop()) {
                    activity.resources.getDimensionPixelSize(R.dimen.twopane_empty_view_default_padding_top)
                } else movingDialBoardPadding
                mlp.topMargin = topMargin + insets.top
                mlp.bottomMargin = insets.bottom
                rootView.setLayoutParams(mlp)
                return windowInsets
            }
            6 -> {
                val blockStatisticFragment = owner as BlockStatisticFragment
                val rootView = extra as View
                val insets: Insets = windowInsets.getInsets(WindowInsets.Type.systemBars() or
                    WindowInsets.Type.displayCutout() or WindowInsets.Type.navigationBars())
                // The !! throws if the fragment's app bar is still null when insets arrive.
                val appBarLayout = blockStatisticFragment.appBarLayout!!
                val requiredHeight = appBarLayout.seslGetCollapsedHeight() + insets.top
                appBarLayout.r(requiredHeight.toInt())
                appBarLayout.seslSetCollapsedHeight(requiredHeight, true)
                appBarLayout.seslSetTopInset(insets.top)
                val container = blockStatisticFragment.floatingToolbarLayout
                val extra = insets.top
                container.setPadding(container.getPaddingLeft(), extra, container.getPaddingRight(), container.getPaddingBottom())
                rootView.setPadding(insets.left, 0, insets.right, 0)
                val adapter = blockStatisticFragment.adapter
                val bottom = insets.bottom
                // The adapter is updated only when the bottom inset differs. For example, going
                // from 0 to 48 stores 48 and rebinds item itemCount - 1 once, while later
                // dispatches with 48 do nothing.
                if (adapter.bottomPadding != bottom) {
                    adapter.bottomPadding = bottom
                    adapter.notifyItemChanged(adapter.itemCount - 1)
                }
                return windowInsets
            }
            7 -> {
                val floatingBottomLayout2 = owner as FloatingBottomLayout
                val drasaNorFragment = extra as DrasaNorFragment
                val insets: Insets = windowInsets.getInsets(WindowInsets.Type.statusBars() or
                    WindowInsets.Type.displayCutout() or WindowInsets.Type.navigationBars())
                val resources = floatingBottomLayout2.getResources()
                val margin = resources.getDimensionPixelSize(R.dimen.floating_bottom_navigation_margin_bottom)
                // The dispatching view's bottom padding is the bottom inset plus a fixed margin,
                // for example 48 + 16 = 64. The floating layout separately receives the raw inset.
                val dynamicMargin = insets.bottom + margin
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), dynamicMargin)
                floatingBottomLayout2.setWindowBottomInset(insets.bottom)
                // The footer adapter may be null; when present it receives the raw bottom inset
                // and a full data-set rebind.
                val headerAdapter = drasaNorFragment.footerAdapter
                if (headerAdapter != null) {
                    headerAdapter.bottomMargin = insets.bottom
                }
                if (headerAdapter != null) {
                    headerAdapter.notifyDataSetChanged()
                }
                return windowInsets
            }
            8 -> {
                val floatingBottomLayout2 = owner as FloatingBottomLayout
                val callDurationFragment = extra as CallDurationFragment
                Logger2.log("CallDurationFragment", "bottomNavigationLayout onApplyWindowInsets")
                // Only navigation bars count here, so the status bar and cutout do not affect the
                // bottom inset passed to the floating layout.
                val insets: Insets = windowInsets.getInsets(WindowInsets.Type.navigationBars())
                floatingBottomLayout2.setWindowBottomInset(insets.bottom)
                val bottomNavigationLayout = callDurationFragment.bottomNavigationLayout
                // The go-to-top offset uses the dual dimension when the bottom navigation is
                // visible at dispatch time, and the single one otherwise.
                if (bottomNavigationLayout.getVisibility() == View.VISIBLE) {
                    val resources = floatingBottomLayout2.getResources()
                    val paddingBottomNavigationOn = resources.getDimensionPixelSize(R.dimen.gototop_floating_padding_dual)
                    floatingBottomLayout2.setCustomGoToTopOffset(paddingBottomNavigationOn)
                } else {
                    val resources = floatingBottomLayout2.getResources()
                    val paddingBottomNavigationOff = resources.getDimensionPixelSize(R.dimen.gototop_floating_padding)
                    floatingBottomLayout2.setCustomGoToTopOffset(paddingBottomNavigationOff)
                }
                return windowInsets
            }
            else -> {
                // Every kind not matched above, such as 0 or 5, lands here and expects a
                // JalleRaFragment owner and a View extra.
                val jalleRaFragment = owner as JalleRaFragment
                val rootView = extra as View
                val insets: Insets = windowInsets.getInsets(WindowInsets.Type.systemBars() or
                    WindowInsets.Type.displayCutout() or WindowInsets.Type.navigationBars())
                val appBarLayout = jalleRaFragment.appBarLayout
                val requiredHeight = appBarLayout.seslGetCollapsedHeight() + insets.top
                appBarLayout.r(requiredHeight.toInt())
                appBarLayout.seslSetCollapsedHeight(requiredHeight, true)
                appBarLayout.seslSetTopInset(insets.top)
                val container = jalleRaFragment.floatingToolbarLayout!!
                val extra = insets.top
                container.setPadding(container.getPaddingLeft(), extra, container.getPaddingRight(), container.getPaddingBottom())
                // The view manager receives the merged insets before the root's side padding
                // changes.
                jalleRaFragment.jalleRaViewManager.updateInsets(insets)
                rootView.setPadding(insets.left, 0, insets.right, 0)
                // The empty-view height is measured only when the root has been laid out with no
                // layout pending. Otherwise a LayoutChangeListener, built with the fragment, the
                // dispatching view, the insets and 2, is registered on the root instead.
                if (rootView.isLaidOut && !rootView.isLayoutRequested) {
                    val callLogListViewManager = jalleRaFragment.jalleRaViewManager
                    // The empty-view height is the gap between the toolbar's bottom and the
                    // dispatching view's bottom, minus the bottom inset. For example, 2000 - 300 -
                    // 48 = 1652.
                    val emptyViewHeight = view.getBottom() - jalleRaFragment.floatingToolbarLayout!!.getBottom() - insets.bottom
                    val emptyViewManager = callLogListViewManager.emptyViewManager
                    emptyViewManager.resolvedHeight = emptyViewHeight
                    emptyViewManager.updateEmptyViewHeight()
                } else {
                    rootView.addOnLayoutChangeListener(LayoutChangeListener(jalleRaFragment, view, insets, 2))
                }
                return windowInsets
            }
        }
    }
}
