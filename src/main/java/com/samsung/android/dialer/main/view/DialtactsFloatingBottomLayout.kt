/*
 * Hosts one bottom view at a time in a floating bottom bar: the tab layout, the FAB-look view, the
 * call-log bottom navigation, or the contact-list navigation inside its container. The show
 * methods cancel a running hide. They then either cross-fade from a visible previous view over 100
 * ms or display the new view directly and start the show animation. activeView is updated before
 * any animation starts, and referenceViews holds the current view and derives tabOrFabTransition.
 * A search-look mode sizes an anchor to a look view, and clearSearchLook undoes it.
 */
package com.samsung.android.dialer.main.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import app.calllog.animation.ViewAnimationUpdater
import app.callhistory.ActionListProvider
import app.calllog.SwitchFunction as ViewCheck
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialer.tab.view.TabLayout
import view.ViewEffect
import app.blur2.FloatingResizeSpringSpec
import app.blur2.FloatingSpringSpec
import app.dialer.ui.BottomLayoutAction as FloatingBottomInitializer
import app.dialer.ui.FloatingBottomItemsProvider
import app.dialer.ui.FloatingLayoutAnimatorListener
import app.dialer.ui.LayoutChangeListener
import app.dialer.belvero.ClickRunnable
import app.ui2.DialerUiUtils

class DialtactsFloatingBottomLayout(context: Context, attrs: AttributeSet?) :
    FloatingBottomLayout(context, attrs) {

    companion object {
        @JvmField
        val fadeInterpolator: PathInterpolator =
            DialerUiUtils.createPathInterpolator(floatArrayOf(0f, 0f, 1f, 1f))
        @JvmField
        val slideInterpolator: PathInterpolator =
            DialerUiUtils.createPathInterpolator(floatArrayOf(0f, 0f, 1f, 1f))

        @JvmField
        val floatingSpec: FloatingResizeSpringSpec = FloatingResizeSpringSpec(
            FloatingSpringSpec(0.65f, 650.0f),
            FloatingSpringSpec(1.0f, 420.0f)
        )

        // Static helpers reached from the animator and layout callbacks
        @JvmStatic
        fun callLogNavigationOf(
            layout: DialtactsFloatingBottomLayout
        ): BottomNavigationView? = layout.callLogBottomNavigation

        @JvmStatic
        fun contactListNavigationOf(
            layout: DialtactsFloatingBottomLayout
        ): BottomNavigationView? = layout.contactListBottomNavigation

        /**
         * This sets the in-transition state. The contact-list container is shown if either end of
         * the switch is the contact-list navigation. The call-log navigation is made visible if it
         * is either end, but it is never hidden here, so both views stay up while they cross-fade.
         */
        @JvmStatic
        fun applyNavigationVisibility(
            oldView: View?,
            newView: View?,
            layout: DialtactsFloatingBottomLayout
        ) {
            layout.bottomNavigationContainer.visibility =
                if (oldView == layout.contactListBottomNavigation || newView == layout.contactListBottomNavigation) View.VISIBLE else View.GONE
            if (oldView == layout.callLogBottomNavigation || newView == layout.callLogBottomNavigation) {
                layout.callLogBottomNavigation?.visibility = View.VISIBLE
            }
        }

        /**
         * This sets the settled state. Only the target's navigation stays visible; for example, a
         * target of the tab layout hides both navigations and the container.
         */
        @JvmStatic
        fun setNavigationVisibilityFor(
            layout: DialtactsFloatingBottomLayout,
            target: View?
        ) {
            layout.bottomNavigationContainer.visibility =
                if (target == layout.contactListBottomNavigation) View.VISIBLE else View.GONE
            layout.callLogBottomNavigation?.visibility =
                if (target == layout.callLogBottomNavigation) View.VISIBLE else View.GONE
        }
    }

    /**
     * The three values are built only on first access. The getters below cast them, so these
     * initializers must yield a ValueAnimator, a ValueAnimator and a View respectively.
     */
    private val hideAnimator = lazy(FloatingBottomInitializer(this, 0))
    private val showAnimator = lazy(FloatingBottomInitializer(this, 2))
    private val searchLookAnchorHolder = lazy(FloatingBottomInitializer(this, 3))

    private val hideAnimation: ValueAnimator
        get() = hideAnimator.value as ValueAnimator
    private val showAnimation: ValueAnimator
        get() = showAnimator.value as ValueAnimator
    private val searchLookAnchor: View
        get() = searchLookAnchorHolder.value as View

    lateinit var bottomNavigationContainer: ViewGroup
    lateinit var tabLayout: TabLayout
    lateinit var fabLookView: View
    var activeView: View? = null
    /**
     * The view is looked up lazily and cached once found. While it is absent from the hierarchy
     * the getter returns null and searches again on every access, so callers must handle null.
     */
    private var callLogBottomNavigation: BottomNavigationView? = null
        get() {
            if (field == null) {
                field = findViewById(R.id.call_log_bottom_navigation)
            }
            return field
        }
    private var contactListBottomNavigation: BottomNavigationView? = null
        get() {
            if (field == null) {
                field = findViewById(R.id.bottom_navigation)
            }
            return field
        }
    var tabOrFabTransition = false

    /**
     * tabOrFabTransition is recomputed only when the list actually changes. It is true only if
     * both the old and the new first view are the tab layout or the FAB-look view. For example,
     * [tabLayout] to [fabLookView] gives true, and [tabLayout] to the call-log navigation gives
     * false. Assigning an equal list keeps the earlier flag.
     */
    var referenceViews: List<View> = emptyList()
        set(value) {
            if (field != value) {
                tabOrFabTransition = isTabOrFabView(field) && isTabOrFabView(value)
            }
            field = value
        }

    var searchLookView: View? = null
    var pendingSlot: ClickRunnable? = null

    override fun getBlurTargetView(): View? = null

    override fun getPrefix(): String = ""

    override fun getVersion(): String = "[sesl9-material:2.0.31]"

    override fun onFinishInflate() {
        super.onFinishInflate()
        // These three ids must exist in the inflated layout; the !! makes inflation fail at once
        // otherwise. The tab layout is the first active and reference view.
        bottomNavigationContainer = findViewById<ViewGroup>(R.id.bottom_navigation_container)!!
        tabLayout = findViewById<TabLayout>(R.id.tab_layout)!!
        fabLookView = findViewById<View>(R.id.fab_look_view)!!
        activeView = tabLayout
        referenceViews = listOf(tabLayout)
        setFloatingSlotProvider(FloatingBottomItemsProvider(this))
    }

    /**
     * This is the direct, non-cross-fade path. The view is marked active and visible, and a
     * ViewEffect is sized to this layout's width. All other candidates are hidden before the show
     * animation starts.
     */
    private fun displayView(view: View) {
        activeView = view
        view.visibility = View.VISIBLE
        if (view is ViewEffect) {
            val viewCopy = view
            viewCopy.setSize(getWidth(), getWidth(), true, 1.0f)
        }
        referenceViews = listOf(view)
        showOnlyView(view)
        p()
        showAnimation.start()
    }

    /**
     * A running hide is cancelled and remembered, and in that case the early return for an
     * already-shown view is skipped, so the view is shown again. A cross-fade is used only when
     * the old view is non-null, differs from the new one and is visible, and this layout is
     * visible or was hiding. For example, with the tab layout visible, showView(fabLookView)
     * cross-fades; with this layout gone and idle, it takes displayView.
     */
    fun showView(view: View) {
        var wasHiding = false
        if (hideAnimation.isRunning) {
            hideAnimation.cancel()
            wasHiding = true
        } else if (activeView == view && view.visibility == View.VISIBLE && visibility == View.VISIBLE) {
            return
        }
        val previous = activeView
        activeView = view
        if ((visibility == View.VISIBLE || wasHiding) && previous != null && previous != view && previous.visibility == View.VISIBLE) {
            animateViewSwitch(previous, view)
        } else {
            displayView(view)
        }
    }

    /**
     * This follows the same flow as showView for the contact-list navigation. It returns at once
     * if that navigation is not in the hierarchy, and its early return ignores this layout's own
     * visibility.
     */
    fun showContactList() {
        val nav = contactListNavigationOf(this) ?: return
        var wasHiding = false
        if (hideAnimation.isRunning) {
            hideAnimation.cancel()
            wasHiding = true
        } else if (activeView == nav && nav.visibility == View.VISIBLE) {
            return
        }
        val previous = activeView
        activeView = nav
        if ((visibility == View.VISIBLE || wasHiding) && previous != null && previous != nav && previous.visibility == View.VISIBLE) {
            animateViewSwitch(previous, nav)
        } else {
            displayView(nav)
        }
    }

    /**
     * This follows the same flow as showView for the call-log navigation, with the same no-view
     * return and the same early return.
     */
    fun showCallLog() {
        val nav = callLogNavigationOf(this) ?: return
        var wasHiding = false
        if (hideAnimation.isRunning) {
            hideAnimation.cancel()
            wasHiding = true
        } else if (activeView == nav && nav.visibility == View.VISIBLE) {
            return
        }
        val previous = activeView
        activeView = nav
        if ((visibility == View.VISIBLE || wasHiding) && previous != null && previous != nav && previous.visibility == View.VISIBLE) {
            animateViewSwitch(previous, nav)
        } else {
            displayView(nav)
        }
    }

    /**
     * Nothing happens unless a search look is active. The look view's alpha and clip are restored
     * and the anchor is dropped before the active view is either hidden with the whole layout or
     * shown again.
     */
    fun clearSearchLook(hide: Boolean) {
        val lookView = searchLookView ?: return
        if (lookView is ViewEffect) {
            lookView.applyInitialState()
        }
        lookView.alpha = 1.0f
        lookView.clipBounds = null
        searchLookView = null
        pendingSlot = null
        searchLookAnchor.visibility = View.GONE
        translationY = 0.0f
        referenceViews = listOfNotNull(activeView)
        val previousProvider = getFloatingSlotProvider()
        // The slot provider is swapped out and back while skipAnimation is on, so the previous
        // provider is set again without an animated change.
        setSkipAnimation(true)
        setFloatingSlotProvider(ActionListProvider(1, null))
        setFloatingSlotProvider(previousProvider)
        setSkipAnimation(false)
        if (hide) {
            tabLayout.visibility = View.GONE
            fabLookView.visibility = View.GONE
            visibility = View.GONE
        } else {
            val active = activeView
            if (active != null) {
                visibility = View.VISIBLE
                active.visibility = View.VISIBLE
                referenceViews = listOf(active)
                showOnlyView(active)
                p()
            }
        }
    }

    /**
     * This only proceeds for the look view already stored in searchLookView. The anchor takes the
     * look view's current width and height. The callback runs immediately if the anchor is
     * attached and the check passes; otherwise it waits for a layout change.
     */
    fun showSearchLookAnimated(
        lookView: View,
        onComplete: () -> Unit
    ) {
        if (searchLookView != lookView) return
        val anchor = searchLookAnchor
        val lp = anchor.layoutParams as ViewGroup.LayoutParams
        lp.width = lookView.width
        lp.height = lookView.height
        anchor.layoutParams = lp
        searchLookAnchor.visibility = View.VISIBLE
        runOnLayoutIf(
            searchLookAnchor,
            ViewCheck(24, lookView) as (View) -> Boolean,
            ViewCallback(this, lookView, onComplete, 8)
        )
    }

    /**
     * An empty list yields null as the first view, so the result is false.
     */
    private inline fun isTabOrFabView(views: List<View>): Boolean {
        val first = views.firstOrNull()
        return first == tabLayout || first == fabLookView
    }

    /**
     * The active view is replaced only while the tab layout or the FAB-look view is active, and a
     * running show animation is cancelled first. Visibility is left as it is.
     */
    fun setActiveLayout(view: FrameLayout) {
        if (activeView == tabLayout || activeView == fabLookView) {
            if (showAnimation.isRunning) {
                showAnimation.cancel()
            }
            activeView = view
        }
    }

    /**
     * Repeated calls do nothing while a hide is already running or once this layout is no longer
     * visible.
     */
    fun hideBottomLayout() {
        if (showAnimation.isRunning) {
            showAnimation.cancel()
        }
        if (!hideAnimation.isRunning && visibility == View.VISIBLE) {
            hideAnimation.start()
        }
    }

    /**
     * Every candidate other than the target is hidden, and the container is visible exactly when
     * the target is the contact-list navigation.
     */
    private fun showOnlyView(view: View) {
        if (view != tabLayout) {
            tabLayout.visibility = View.GONE
        }
        if (view != fabLookView) {
            fabLookView.visibility = View.GONE
        }
        if (view != callLogBottomNavigation) {
            callLogBottomNavigation?.visibility = View.GONE
        }
        if (view != contactListBottomNavigation) {
            contactListBottomNavigation?.visibility = View.GONE
        }
        bottomNavigationContainer.visibility =
            if (view == contactListBottomNavigation) View.VISIBLE else View.GONE
    }

    /**
     * Switches to view as showView does and runs onEnd once the switch has finished: after the
     * 100 ms cross-fade from a visible previous view, or after the show animation; at once when
     * nothing animates. TaskDispatcher opcode 21 passes the refresh-layout action.
     */
    fun animateWithEnd(view: View, onEnd: () -> Any) {
        // Unlike showView, this has no early return for a view that is already active. The hide is
        // cancelled only inside the cross-fade branch, after the state has been sampled.
        val previous = activeView
        val wasHiding = hideAnimation.isRunning
        if ((visibility == View.VISIBLE || wasHiding) && previous != null &&
            previous != view && previous.visibility == View.VISIBLE
        ) {
            if (wasHiding) {
                hideAnimation.cancel()
            }
            visibility = View.VISIBLE
            activeView = view
            // The animator runs from 1 to 0 over 100 ms for the previous view, and onEnd is
            // attached to this cross-fade rather than to the show animation.
            val animator = ValueAnimator.ofFloat(1.0f, 0.0f)
            animator.duration = 100L
            animator.interpolator = fadeInterpolator
            animator.addUpdateListener(ViewAnimationUpdater(previous, 4))
            animator.addListener(FloatingLayoutAnimatorListener(previous, view, this))
            animator.addListener(FloatingLayoutAnimatorListener(previous, this, view))
            animator.addListener(endAction(onEnd))
            animator.start()
            return
        }
        // The switch is not a cross-fade here, so showView either returns at once or displays the
        // view directly. onEnd then waits for a running show animation, or runs immediately.
        showView(view)
        if (showAnimation.isRunning) {
            showAnimation.addListener(endAction(onEnd))
        } else {
            onEnd()
        }
    }

    // Runs action once, when the animator it is added to ends or is cancelled, then removes itself.
    private fun endAction(action: () -> Any): Animator.AnimatorListener =
        object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animation.removeListener(this)
                action()
            }
        }

    /**
     * This layout is made visible first so that the fade can be seen. The method matches the
     * cross-fade branch of animateWithEnd, only without an end action.
     */
    private fun animateViewSwitch(oldView: View, newView: View) {
        visibility = View.VISIBLE
        val animator = ValueAnimator.ofFloat(1.0f, 0.0f)
        animator.duration = 100L
        animator.interpolator = fadeInterpolator
        animator.addUpdateListener(ViewAnimationUpdater(oldView, 4))
        animator.addListener(FloatingLayoutAnimatorListener(oldView, newView, this))
        animator.addListener(FloatingLayoutAnimatorListener(oldView, this, newView))
        animator.start()
    }

    /**
     * If the view is not yet attached, or the condition is false now, the action is handed to a
     * layout-change listener together with the same condition instead of running.
     */
    private inline fun runOnLayoutIf(
        view: View,
        noinline condition: (View) -> Boolean,
        noinline action: (View) -> Unit
    ) {
        if (view.isAttachedToWindow && condition(view)) {
            action(view)
        } else {
            view.addOnLayoutChangeListener(
                LayoutChangeListener(this, condition, action, 0)
            )
        }
    }
}
