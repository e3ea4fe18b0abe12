package app.dialer.belvero

import actionmode.BaseActionModeController
import android.app.Activity
import android.content.Context
import android.view.ActionMode
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import app.bootstrap.ContactUtils
import app.calllog.TaskDispatcher
import app.contacts.callbacks.ProgressCallbacks
import app.text.DebugLog
import app.dialer.ui3.DialerListPresenter
import app.ui2.DialerUiUtils
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView

/**
 * Keeps the floating bottom container and its navigation view in step, and tracks running show and
 * hide animations so a new request can cancel or skip one.
 */
class BottomBarController(
    val context: Context?,
    private val basePresenter: DialerListPresenter,
    private val actionModeCallback: ProgressCallbacks,
    private val collapsingBar: CollapsingToolbarLayout,
    val recyclerView: ContactRecyclerView?,
    private val bottomNavigationContainer: FloatingBottomLayout,
) {
    /** The list presenter the bottom bar's actions (share, delete) go to. */
    val listener: DialerListPresenter get() = basePresenter
    /** The same list presenter under the name BelveRoActionMode uses for share, delete and selection. */
    val presenter: DialerListPresenter get() = basePresenter
    /** The host's selection-mode hooks: onRefresh when the action mode starts, onClear when it ends. */
    val selectionCallbacks: ProgressCallbacks get() = actionModeCallback
    /** Set while the search selection mode is shown (BelveRoActionMode's create and destroy). */
    var isActionMode = false
    /** The bottom navigation's floating container (TaskDispatcher kind 13 sets its layout params after layout). */
    val bar: View get() = bottomNavigationContainer
    var actionMode: ActionMode? = null
    var actionModeController: BaseActionModeController? = null
    /**
     * Must be assigned before any lookup or visibility call; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bottomNavigation: BottomNavigationView
    lateinit var showBottomBarAnimation: Animation
    lateinit var hideBottomBarAnimation: Animation
    var showAnimating = false
    var hideAnimating = false
    var expectedBottomMargin = 0
    var selectedState: Boolean? = null
    var bottomNavigationEnabled = false

    /**
     * Whether the action mode bar is shown as the floating toolbar; null until the fragment sets it.
     * The fragment's updateSelectAllView gives it to the select-all view.
     */
    var isFloating: Boolean? = null

    fun setFloating(floating: Boolean) {
        isFloating = floating
    }
    /**
     * Returns null while the bottom bar is disabled, so callers must handle a missing view.
     */
    fun findViewInBottomBar(id: Int): View? =
        if (!bottomNavigationEnabled) {
            null
        } else {
            if (bottomNavigation.visibility == View.VISIBLE) {
                bottomNavigation.findViewById<View>(id)
            } else {
                val isNeedCollapsingToolbarLayoutSubtitle =
                    ContactUtils.isSmallScreen(context as Activity?)
                if (isNeedCollapsingToolbarLayoutSubtitle) {
                    collapsingBar.rootView.findViewById<View>(id)
                } else {
                    // Here the toolbar itself is returned, whatever id was asked for.
                    collapsingBar
                }
            }
        }

    /**
     * Gives 0 only for VISIBLE; INVISIBLE and GONE both give 1.
     */
    fun isBottomNavigationHidden(): Int =
         if (bottomNavigation.visibility == View.VISIBLE) 0 else 1

    fun setBottomNavigationVisible(visible: Boolean) {
        bottomNavigationContainer.visibility = if (visible) View.VISIBLE else View.GONE
        bottomNavigation.visibility = if (visible) View.VISIBLE else View.GONE

        // Runs after the container's visibility is set, because the margin update returns early
        // while the container is not visible.
        updateBottomMargin()
    }

    fun updateBottomNavigation(show: Boolean, skipAnimation: Boolean) {
        // Animation runs only in portrait and when not skipped; otherwise visibility switches at
        // once.
        val useAnimation = !skipAnimation && DialerUiUtils.isScreenPortrait()
        val fabLayout = bottomNavigationContainer
        if (show) {
            DebugLog.log(
                "showBottomNavigation isAnimation",
                "BelveRoActionMode",
                useAnimation
            )
            if (useAnimation) {
                // A running hide is cancelled first so it cannot finish after the show has
                // started.
                if (hideAnimating || showAnimating || fabLayout.visibility != View.VISIBLE) {
                    if (hideAnimating) {
                        hideBottomBarAnimation.cancel()
                        hideAnimating = false
                    }
                    fabLayout.startAnimation(showBottomBarAnimation)
                }
            } else {
                setBottomNavigationVisible(true)
            }
            // Cleared on every show request, animated or not.
            showAnimating = false
        } else {
            DebugLog.log(
                "hideBottomNavigation isAnimation",
                "BelveRoActionMode",
                useAnimation
            )
            if (!useAnimation) {
                setBottomNavigationVisible(false)
            } else {
                // A pending show is cancelled before hiding so it cannot bring the bar back.
                showBottomBarAnimation.cancel()
                fabLayout.clearAnimation()
                // An already gone container is hidden directly instead of being animated out.
                if (fabLayout.visibility != View.GONE) {
                    fabLayout.startAnimation(hideBottomBarAnimation)
                } else {
                    setBottomNavigationVisible(false)
                }
            }
        }
    }

    fun setActionModeChecked(checked: Boolean) {
        if (selectedState != checked) {
            selectedState = checked
        }
        // The select-all view is refreshed even when the state did not change.
        actionModeController?.selectAllView?.setAllSelected(checked)
    }

    fun updateBottomMargin() {
        val fabLayout = bottomNavigationContainer
        if (fabLayout.visibility != View.VISIBLE) return
        val lp = fabLayout.getLayoutParams()
        if (lp !is ViewGroup.MarginLayoutParams) return
        // Nothing is queued when the margin already matches; otherwise the change waits until
        // after layout.
        if (lp.bottomMargin == expectedBottomMargin) return
        DialerUiUtils.runAfterLayout(
            fabLayout,
            TaskDispatcher(13, lp, this)
        )
    }

    /**
     * The share and delete popups' anchor position: 0 while the bottom navigation shows, 1 when
     * the toolbar carries the items (what ImsActionConsumer passes for the same two actions).
     */
    fun getAnchorPosition(): Int = isBottomNavigationHidden()

    /**
     * The app bar's collapsed state at the start of selection goes to the select-all view, as the
     * other selection screens (GalsaLio, DrasaNor) hand it to theirs.
     */
    fun updateAppBarState(collapsed: Boolean) = setActionModeChecked(collapsed)

    /** The number of menu items shown in the bottom bar (the share popup anchors on the only one). */
    fun getVisibleItemCount(): Int {
        val menu = bottomNavigation.menu
        var count = 0
        for (index in 0 until menu.size()) {
            if (menu.getItem(index).isVisible) count++
        }
        return count
    }
}
