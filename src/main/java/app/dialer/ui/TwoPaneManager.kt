/*
 * Keeps one pane state per tab slot and switches between them as tabs change. onIndexChanged maps
 * a tab type to one of five slots and creates the state on first use: a shared one-pane state for
 * slot 4, otherwise TwoPane on tablet UI or CollapsedViewState. When the slot changes, it hands
 * that state to every registered DialpadCallbackHolder. showDetail and clearDetail replace the
 * current MutablePaneState with what hide() or show() returns, then rerun updatePaneLayout with
 * the tab type recovered from the slot. updatePaneLayout and updateMasterBackground act only in
 * desktop mode, and updateBackHandler can re-register the pane controller's back callback on the
 * topmost detail fragment. isTwoPaneShown and clearDetail need onIndexChanged to have set
 * currentPos first; the other methods check for -1 or do not read it.
 */
package app.dialer.ui

import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.common.DeviceSpec
import app.Logger2
import app.calls.FragmentHostActivity
import app.callhistory.WindowInsetsDispatcher
import app.text.DebugLog
import app.dialer.provider.PaneState
import app.dialpad.listener.DialpadCallbackHolder
import app.dialpad.listener.DialpadView as MutablePaneState
import app.dialer.ui.ExpandedViewState as TwoPane
import app.dialer.ui.CallHistoryStateView as ImmutableOnePane
import app.dialer.ui.ContentOnlyViewState as DialogFragmentBase
import app.pane.TwoPaneController
import app.util.ContextUtils
import activity2.IntListener
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.RoundedCornerConstraintLayout

class TwoPaneManager(val activity: FragmentHostActivity) : IntListener {

    /**
     * Must be set before getDetailEmptyView is first used, because the empty view is looked up
     * from its root view.
     */
    lateinit var masterView: View
    /**
     * Receives the relative side padding in updatePaneLayout.
     */
    lateinit var parentView: View
    /**
     * Set from isTabletUi only when a new pane for slots 0 to 3 is created, and it keeps that
     * value until the next such creation.
     */
    var isWide = false
    /**
     * Slot 4's state, built once and reused.
     */
    var immutableOnePane: ImmutableOnePane? = null
    /**
     * Index into panes; it stays -1 until the first onIndexChanged.
     */
    var currentPos = -1
    /**
     * Five slots: tab types 1, 2, 3 and 6 go to slots 0 to 3, and every other type goes to slot 4.
     */
    val panes = arrayListOf<PaneState?>(null, null, null, null, null)
    /**
     * Each holder gets setCallback with the current pane whenever a slot's state is created or
     * replaced.
     */
    val listeners = ArrayList<DialpadCallbackHolder>()
    /**
     * The !! throws if the root view has no detail_empty_view.
     */
    val detailEmptyViewLazy = lazy {
        masterView.rootView.findViewById<RoundedCornerConstraintLayout>(R.id.detail_empty_view)!!
    }
    /**
     * Created on the first getPaneController call and shared by every later call.
     */
    val paneControllerLazy = lazy {
        TwoPaneController()
    }

    /**
     * Indexes panes directly, so currentPos must not be -1.
     */
    fun isTwoPaneShown(): Boolean {
        if (panes[currentPos] is TwoPane) {
            val state = panes[currentPos] as TwoPane
            if (state.selected) {
                return true
            }
        }
        return false
    }

    /**
     * True for a DialogFragmentBase state or a selected TwoPane, and false before any tab is set.
     */
    fun isDetailShowing(): Boolean {
        if (currentPos != -1) {
            val state = panes[currentPos]
            if (state is DialogFragmentBase || (state is TwoPane && state.selected)) {
                return true
            }
        }
        return false
    }

    fun getDetailEmptyView(): RoundedCornerConstraintLayout {
        return detailEmptyViewLazy.value
    }

    fun getPaneController(): TwoPaneController {
        return paneControllerLazy.value
    }

    /**
     * Example: tabType 0 is never large, so the start and end padding both stay 0 and the
     * split-bar dummy gets the normal width.
     */
    fun updatePaneLayout(tabType: Int) {
        val deviceSpec = activity
        // Outside desktop mode the method returns before it touches any view.
        val spec3 = if (DeviceSpec.getInstance().isDesktopMode(deviceSpec))
            deviceSpec
        else
            return

        val config = spec3.resources

        // Large needs all three conditions: a width of at least the tablet_large_width_960dp
        // dimension, tablet UI, and a tab type other than 0.
        val isLarge = config.displayMetrics.widthPixels >=
                config.getDimensionPixelSize(R.dimen.tablet_large_width_960dp) &&
                DeviceSpec.getInstance().isTabletUi(spec3) &&
                tabType != 0

        // Padding is skipped until a slot is current, because the code reads panes[currentPos].
        if (currentPos != -1) {

            val leftPadding = if (isLarge) {
                config.getDimensionPixelSize(R.dimen.w_multiple_pane_large_layout_side_margin)
            } else {
                0
            }

            // An expanded two-pane detail gets no end padding
            val rightPadding = if (panes[currentPos]?.type == 3 && (panes[currentPos] as TwoPane).selected) {
                0
            } else if (isWide && !DebugLog.isEndPaddingSuppressed() && isLarge) {
                config.getDimensionPixelSize(R.dimen.w_multiple_pane_large_layout_side_margin)
            } else {
                0
            }

            // Relative padding, so start and end follow the layout direction.
            parentView.setPaddingRelative(leftPadding, 0, rightPadding, 0)
        }

        val splitBar = spec3.findViewById<View>(R.id.split_bar)!!
        // Both insets listeners are set again on every call, and each replaces the view's previous
        // listener.
        splitBar.setOnApplyWindowInsetsListener(WindowInsetsDispatcher(4, this, splitBar))
        val splitBarDummyBg = spec3.findViewById<View>(R.id.split_bar_dummy)!!
        val barLayoutParams = splitBarDummyBg.layoutParams
        // The dummy background width follows the same large test as the padding.
        barLayoutParams.width = config.getDimensionPixelSize(if (isLarge) R.dimen.split_bar_large_dummy_background_width else R.dimen.split_bar_dummy_background_width)
        splitBarDummyBg.layoutParams = barLayoutParams

        // The rounded-corner value is 15 when not in multi-window mode or when large, and 5
        // otherwise; the tab color is the same either way.
        if (!spec3.isInMultiWindowMode || isLarge) {
            getDetailEmptyView().setRoundedCorners(15)
            getDetailEmptyView().setRoundedCornerColor(15, spec3.getColor(R.color.action_bar_tab_color))
        } else {
            getDetailEmptyView().setRoundedCorners(5)
            getDetailEmptyView().setRoundedCornerColor(5, spec3.getColor(R.color.action_bar_tab_color))
        }

        getDetailEmptyView().apply {
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                this.marginStart = spec3.resources.getDimensionPixelSize(R.dimen.right_pane_horizontal_margin)
                this.marginEnd = spec3.resources.getDimensionPixelSize(R.dimen.right_pane_horizontal_margin)
                // Assigning the params back to the view, the outer receiver, makes the view
                // request a layout with the new margins.
                layoutParams = this
            }

            setOnApplyWindowInsetsListener(WindowInsetsDispatcher(3, this@TwoPaneManager, this))
        }
    }

    /**
     * Always detaches the controller's back callback and updates the split bar. It registers the
     * callback again only when a listener is passed and the navigation_mode secure setting equals
     * 2, so clearDetail, which passes null, only detaches.
     */
    fun updateBackHandler(listener: (() -> Unit)?) {
        val paneController = getPaneController()
        val layoutListener = paneController.layoutListener
        layoutListener.e()
        // The split bar shows only when the right pane is visible on tablet UI; otherwise it is
        // GONE and takes no space.
        if (paneController.splitBar != null) {
            val deviceSpec = DeviceSpec.getInstance()
            val isTabletUi = deviceSpec.isTabletUi(paneController.requireSplitBar().context)
            paneController.requireSplitBar().visibility = if (paneController.rightPane.visibility == View.VISIBLE && isTabletUi) View.VISIBLE else View.GONE
        }
        if (listener != null && (Settings.Secure.getInt(Logger2.appContext().contentResolver, "navigation_mode", 0) == 2)) {
            val currentPaneController = paneController
            currentPaneController.paneListener = listener
            val fragmentHostActivity = ContextUtils.unwrap(currentPaneController.rightPane.context) as AppCompatActivity
            val currentFragments = fragmentHostActivity.supportFragmentManager.fragments
            // Starting the iterator at size walks the fragments from last to first, so the newest
            // matching detail fragment wins.
            val listIterator = currentFragments.listIterator(currentFragments.size)
            var currentFragment: Fragment? = null
            while (listIterator.hasPrevious()) {
                val fragment = listIterator.previous() as Fragment
                // Fragments that are being removed are skipped, so the callback never binds to a
                // fragment that is leaving.
                if (TwoPaneController.DETAIL_TAGS.contains(fragment.K) && !fragment.a1()) {
                    currentFragment = fragment
                    break
                }
            }
            if (currentFragment != null) {
                try {
                    // Binding to the view lifecycle owner lets the dispatcher drop the callback
                    // when that fragment's view is destroyed. A fragment with no view throws
                    // IllegalStateException, which is printed and otherwise ignored.
                    currentFragment.N0()?.g()?.a(currentFragment.W0(), layoutListener)
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Needs currentPos set and a current state that is a MutablePaneState, because the cast throws
     * otherwise.
     */
    fun clearDetail() {
        DebugLog.logValue("clearDetail currentPos : ", currentPos, "TwoPaneManager")
        val paneState = panes[currentPos] as MutablePaneState
        // The slot holds whatever show() returns, and that value is what the listeners receive.
        panes[currentPos] = paneState.show()
        val pane = panes[currentPos]!!
        pane.invalidate()
        listeners.forEach {
            it.setCallback(pane)
        }
        // Checks the type of the state from before show(); type 2 also makes every holder release.
        if (paneState.type == 2) {
            listeners.forEach {
                it.release()
            }
        }

        // Converts the slot back to its tab type: slot 2 gives 3, which onIndexChanged maps back
        // to slot 2, while slot 4 gives -1.
        updatePaneLayout(
                when (currentPos) {
                    0 -> 1
                    1 -> 2
                    2 -> 3
                    3 -> 6
                    else -> -1
                })

        // Passing null only detaches the back callback.
        updateBackHandler(null)
    }

    /**
     * Desktop mode only: tablet UI always gets the background color; otherwise tab type 0 gets the
     * status-bar color and other tabs get the transparent color.
     */
    fun updateMasterBackground(tabType: Int) {
        var deviceSpec = activity
        if (DeviceSpec.getInstance().isDesktopMode(deviceSpec)) {
            val rightPaneColor =
                    if (DeviceSpec.getInstance().isTabletUi(deviceSpec)) {
                        deviceSpec.getColor(R.color.dialtacts_background_color)
                    } else {
                        if (tabType == 0) {
                            deviceSpec.getColor(R.color.dialpad_status_bar_color)
                        } else {
                            deviceSpec.getColor(R.color.zxing_transparent)
                        }
                    }
            masterView.setBackgroundColor(rightPaneColor)
        }
    }

    /**
     * False before any tab is set or when the current state is not a MutablePaneState.
     */
    fun isMutableDetailShown(): Boolean {
        if (currentPos != -1) {
            val state = panes[currentPos]
            if (state is MutablePaneState && state.isVisible()) {
                return true
            }
        }
        return false
    }

    /**
     * Logs and returns when no slot is current or when its state is not a MutablePaneState.
     */
    fun setPaneExpanded(expanded: Boolean) {
        if (currentPos == -1) {
            Logger2.log("TwoPaneManager", "currentPos is invalid")
            return
        }
        val currentPane = panes[currentPos]
        if (currentPane !is MutablePaneState) {
            Logger2.log("TwoPaneManager", "Not Mutable Pane : $currentPos, $currentPane")
            return
        }
        currentPane.setVisible(expanded)
    }

    /**
     * Works like clearDetail but uses hide(). It then calls activity.onSetupFinished and reapplies
     * the pane weights instead of updating the back handler.
     */
    fun showDetail() {
        DebugLog.logValue("showDetail currentPos : ", currentPos, "TwoPaneManager")

        if (currentPos == -1) {
            Logger2.log("TwoPaneManager", "currentPos is invalid")
            return
        }
        // The cast throws if the current state is not a MutablePaneState.
        val paneState = panes[currentPos] as MutablePaneState
        panes[currentPos] = paneState.hide()
        val pane = panes[currentPos]!!
        pane.invalidate()
        listeners.forEach {
            it.setCallback(pane)
        }
        activity.onSetupFinished()
        updatePaneLayout(when (currentPos) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 6
            else -> -1
        })
        getPaneController().reapplyWeights()
    }

    /**
     * Example: tabType 6 selects slot 3, while tabType 0 or any unlisted type selects slot 4;
     * tabType 0 then also expands the left pane.
     */
    override fun onIndexChanged(tabType: Int) {
        DebugLog.logValue("onTabChanged tabType : ", tabType, "TwoPaneManager")
        val pos = when (tabType) {
            1 -> 0
            2 -> 1
            3 -> 2
            6 -> 3
            else -> 4
        }

        // Staying on the same slot skips creation and listener updates, but layout, background and
        // weights below still run.
        if (pos != currentPos) {
            currentPos = pos
            var mutableDetail = panes[pos]
            // A slot's state is created once and kept, so returning to a tab reuses it.
            if (mutableDetail == null) {
                val hostActivity = activity
                val coordinatorView = hostActivity.findViewById<View>(R.id.coordinator_layout)!!
                val dialogContainer = hostActivity.findViewById<View>(R.id.detail_container)!!
                val splitBar = hostActivity.findViewById<View>(R.id.split_bar)!!

                // Slot 4 uses the single ImmutableOnePane across all calls.
                mutableDetail = if (currentPos == 4) {
                    if (immutableOnePane == null) {
                        val immutableState = ImmutableOnePane(coordinatorView, dialogContainer, splitBar)
                        immutableOnePane = immutableState
                        immutableState
                    } else {
                        immutableOnePane
                    }
                } else {
                    // TwoPane on tablet UI and CollapsedViewState otherwise; each records its slot
                    // in stateValue.
                    isWide = DeviceSpec.getInstance().isTabletUi(hostActivity)
                    if (isWide) {
                        TwoPane(coordinatorView, dialogContainer, splitBar).apply {
                            stateValue = currentPos
                        }
                    } else {
                        CollapsedViewState(coordinatorView, dialogContainer, splitBar).apply {
                            stateValue = currentPos
                        }
                    }
                }
            }
            panes[pos] = mutableDetail
            val pane = panes[currentPos]!!
            pane.invalidate()
            listeners.forEach {
                it.setCallback(pane)
            }
        }

        // Runs on every call, even when the slot did not change.
        updatePaneLayout(tabType)
        updateMasterBackground(tabType)
        if (tabType == 0) {
            getPaneController().expandLeftPane()
        } else {
            getPaneController().reapplyWeights()
        }
    }
}

/** The end padding of a wide large layout is suppressed by nothing in this tree: it is kept. */
private fun DebugLog.isEndPaddingSuppressed(): Boolean = false

/** The controller's split bar (lateinit; updateBackHandler reads it once it has been attached). */
private fun app.pane.TwoPaneController.requireSplitBar() = splitBar

/**
 * The pane controller's back callback: e() takes it off the dispatcher before it is registered again on the top detail
 * fragment. It acts once app.pane.PaneLayoutListener is an androidx.activity.OnBackPressedCallback.
 */
private fun app.pane.PaneLayoutListener.e() {
    (this as? androidx.activity.OnBackPressedCallback)?.remove()
}

/** The fork's Fragment members under R8 names: K = tag, a1() = isRemoving (a leaving fragment gets no back callback). */
private val Fragment.K: String? get() = tag
private fun Fragment.a1(): Boolean = isRemoving
/** N0() = the host activity (null when detached), W0() = the view's lifecycle owner (throws IllegalStateException with no view). */
private fun Fragment.N0(): androidx.fragment.app.FragmentActivity? = activity
private fun Fragment.W0(): androidx.lifecycle.LifecycleOwner = viewLifecycleOwner
/** g() = the activity's back dispatcher; a(owner, callback) = addCallback (the callback is the pane controller's). */
private fun androidx.fragment.app.FragmentActivity.g(): androidx.activity.OnBackPressedDispatcher? = onBackPressedDispatcher
/**
 * Unlike e(), this cast is unchecked: a listener that is not an OnBackPressedCallback throws
 * ClassCastException, which updateBackHandler does not catch.
 */
private fun androidx.activity.OnBackPressedDispatcher.a(owner: androidx.lifecycle.LifecycleOwner, callback: Any) =
    addCallback(owner, callback as androidx.activity.OnBackPressedCallback)
