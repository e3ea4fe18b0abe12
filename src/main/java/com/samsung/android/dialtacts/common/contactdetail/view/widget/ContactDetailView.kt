/*
 * Hosts the contact detail screen: a collapsing app bar, a scrolling card container, a profile
 * card area, a floating toolbar and a floating bottom layout with a bottom navigation view.
 * Callers drive it by setting insets, paddings, app bar state, rounded corners and scroll effects.
 * It reports changes in whether the toolbar is shown through one callback, fed by app bar offset
 * changes and by setAppBarState. Work that needs measured sizes, such as the rounded corners, the
 * card layout and the button sizing, is deferred with post or runAfterLayout. rightPaneInset and
 * the last rounded-corner choice are kept so that inset changes can reapply them. Scroll listeners
 * stay attached only between bindScrollListeners and unbindScrollListeners.
 */
package com.samsung.android.dialtacts.common.contactdetail.view.widget

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.util.Pair
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import androidx.core.widget.NestedScrollView

import app.ui2.DialerUiUtils
import app.ui2.GlobalLayoutTask

import contactdetail.DelayedUpdateTask
import com.samsung.android.dialtacts.common.contactdetail.view.ProfileCardController

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.u
import com.google.android.material.appbar.seslGetCollapsedHeight
import com.google.android.material.appbar.r
import com.google.android.material.appbar.k0
import com.google.android.material.appbar.c0
import com.google.android.material.appbar.s
import androidx.core.widget.seslHideTopFadingEdge
import com.google.android.material.appbar.seslSetCollapsedHeight
import com.google.android.material.appbar.seslSetTopInset
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.google.protobuf.b2_2
import com.samsung.android.dialer.R

import app.calllog.picker.LayoutChangeListener

import app.photo.ButtonFilter

import app.photo.ContactDetailScrollCallback
import app.photo.ContactDetailTask
import app.photo.ScrollChangeHandler

import app.dialer.controller.ForwardingDelegate

import app.dialer.dialog.TaskDispatcher

import appbarlog.AppBarFeature
import com.samsung.android.sem.semSetRoundedCornerColor
import com.samsung.android.sem.semSetRoundedCorners

class ContactDetailView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Each child view is looked up on first access, and the !! throws if that id is absent, so
     * none of these may be touched before the layout's children exist; after the first lookup the
     * same view is reused.
     */
    private val collapsingToolbarLayoutLazy = lazy {
        findViewById<CollapsingToolbarLayout>(R.id.contact_detail_collapsing_toolbar_layout)!!
    }
    private val collapsingToolbarLayout: CollapsingToolbarLayout by collapsingToolbarLayoutLazy

    private val cardContainerLazy = lazy {
        findViewById<LinearLayout>(R.id.contact_detail_card_container)!!
    }
    private val cardContainer: LinearLayout by cardContainerLazy

    private val appBarLayoutLazy = lazy {
        findViewById<AppBarLayout>(R.id.contact_detail_app_bar_layout)!!
    }
    private val appBarLayout: AppBarLayout by appBarLayoutLazy

    private val nestedScrollViewLazy = lazy {
        findViewById<NestedScrollView>(R.id.contact_detail_nested_scroll_view)!!
    }
    private val nestedScrollView: NestedScrollView by nestedScrollViewLazy

    private val profileCardAreaLazy = lazy {
        findViewById<FrameLayout>(R.id.contact_detail_profile_card_area)!!
    }
    private val profileCardArea: FrameLayout by profileCardAreaLazy

    private val floatingToolbarLayoutLazy = lazy {
        findViewById<FloatingToolbarLayout>(R.id.contact_detail_floating_toolbar_layout)!!
    }
    private val floatingToolbarLayout: FloatingToolbarLayout by floatingToolbarLayoutLazy

    private val floatingBottomLayoutLazy = lazy {
        findViewById<FloatingBottomLayout>(R.id.contact_detail_floating_bottom_layout)!!
    }
    private val floatingBottomLayout: FloatingBottomLayout by floatingBottomLayoutLazy

    private val bottomNavigationViewLazy = lazy {
        findViewById<BottomNavigationView>(R.id.contact_detail_bottom_navigation_view)!!
    }
    private val bottomNavigationView: BottomNavigationView by bottomNavigationViewLazy

    private val gradientDimViewLazy = lazy {
        findViewById<View>(R.id.contact_detail_card_gradient_dim)!!
    }
    private val gradientDimView: View by gradientDimViewLazy

    private val buttonContainerLazy = lazy {
        findViewById<ContactDetailButtonContainer>(R.id.contact_detail_card_button_container)!!
    }
    private val buttonContainer: ContactDetailButtonContainer by buttonContainerLazy

    /**
     * Null means nothing has been reported yet, so the next notifyToolbarFloatingChanged fires the
     * callback whatever the state is.
     */
    private var lastToolbarFloating: Boolean? = null
    private var contactDetailListener: ForwardingDelegate? = null
    private var toolbarFloatingCallback: ((Boolean) -> Unit)? = null
    private val appBarStateListener = ContactDetailScrollCallback(this)
    /** Hands each app bar offset change to appBarStateListener (offset, total scroll range). */
    private val appBarOffsetListener = AppBarLayout.OnOffsetChangedListener { bar, verticalOffset ->
        appBarStateListener.onRangeChanged(verticalOffset, bar.totalScrollRange)
    }
    /**
     * Added to the card container's tree observer only in bindScrollListeners and removed in
     * unbindScrollListeners.
     */
    private val globalLayoutListener = GlobalLayoutTask(2, this)

    /**
     * Stays null until setRoundedCorners is first called; after that, setRightPaneInset and
     * updateInsets redo the corners with this choice.
     */
    private var pendingRoundedCorners: Boolean? = null

    companion object {
        const val INITIAL_VALUE = 0

        @JvmStatic
        fun applyCardTopMargin(
            view: ContactDetailView,
            finalHeight: Int,
            animation: ValueAnimator
        ) {
            // The animator runs from 0 to finalHeight, so the top margin runs from finalHeight
            // down to 0. For a 300 px tip it starts at 300 and ends at 0, which pulls the cards up
            // into the space the tip gave up.
            val animatedHeight = animation.animatedValue as Int
            val layoutParams = view.cardContainer.layoutParams as MarginLayoutParams
            layoutParams.topMargin = -animatedHeight + finalHeight
            view.cardContainer.layoutParams = layoutParams
        }

        @JvmStatic
        fun applyRoundedCorners(view: ContactDetailView, onlyBottom: Boolean) {
            // The context is cast to Activity, so this throws if the view was inflated with a
            // context that is not an Activity.
            view.context?.let { context ->
                val isInMultiWindowMode = (context as Activity).isInMultiWindowMode
                // 12 rounds only the bottom corners, 15 all of them
                val mode = when {
                    // In multi-window mode the mode is 0, and the corner color is skipped further
                    // down.
                    isInMultiWindowMode -> 0
                    onlyBottom -> 12
                    else -> 15
                }
                val resources = view.context.getResources()
                val defaultPadding = resources.getDimensionPixelSize(R.dimen.list_default_padding)
                // The second value of the pair also carries the right-pane inset, so the corners
                // must be reapplied whenever that inset changes, which setRightPaneInset does.
                val insetPadding = defaultPadding + view.rightPaneInset
                view.nestedScrollView.semSetRoundedCorners(
                    mode,
                    Pair(defaultPadding, insetPadding)
                )
                // A corner color is only set when some corners are rounded.
                if (mode != 0) {
                    val roundedCornerColor = view.resources.getColor(R.color.dialtacts_background_color, null)
                    view.nestedScrollView.semSetRoundedCornerColor(mode, roundedCornerColor)
                }
            }
        }

        @JvmStatic
        fun layoutButtonContainer(view: ContactDetailView) {
            val buttonContainer = view.buttonContainer

            val cardWidth = view.cardContainer.width

            // Only children that pass ButtonFilter and are Buttons are sized; the order of this
            // list decides which button gets the first-top margin.
            val buttons = buttonContainer.children
                .filter { ButtonFilter.INSTANCE.invoke(it) as Boolean }
                .filterIsInstance<Button>()
                .toList()
            // With no matching buttons, the container's margins, visibility and listeners are left
            // untouched.
            if (buttons.isEmpty()) {
                return
            }

            // Adjust button container margins and button widths
            val horizontalMargin = if (cardWidth < buttonContainer.resources.getDimensionPixelSize(R.dimen.contact_detail_button_width_breakpoint)) {
                buttonContainer.resources.getDimensionPixelSize(R.dimen.contact_detail_button_horizontal_margin)
            } else {
                buttonContainer.resources.getDimensionPixelSize(R.dimen.contact_detail_button_horizontal_margin_tablet)
            }

            val defaultButtonWidth = if (cardWidth < buttonContainer.resources.getDimensionPixelSize(R.dimen.contact_detail_button_width_breakpoint)) {
                buttonContainer.resources.getDimensionPixelSize(R.dimen.contact_detail_button_default_width)
            } else {
                buttonContainer.resources.getDimensionPixelSize(R.dimen.contact_detail_button_default_width_tablet)
            }

            // Example: a card 1000 px wide with 40 px margins leaves 920 px, so a 1000 px default
            // width is cut to 920, while a 300 px default stays 300.
            val availableWidth = cardWidth - horizontalMargin * 2
            buttonContainer.minButtonWidth = if (defaultButtonWidth > availableWidth) availableWidth else defaultButtonWidth

            val maxWidth = if (cardWidth < buttonContainer.resources.getDimensionPixelSize(R.dimen.contact_detail_button_width_breakpoint)) {
                (cardWidth.toFloat() * 0.8).toInt()
            } else {
                (cardWidth.toFloat() * 0.6).toInt()
            }

            // The cap never drops below the minimum. With a 1000 px card below the breakpoint the
            // cap is 800; if the minimum were 920, both would be 920.
            buttonContainer.maxButtonWidth = if (maxWidth < buttonContainer.minButtonWidth) buttonContainer.minButtonWidth else maxWidth

            val layoutParams = buttonContainer.layoutParams as MarginLayoutParams
            layoutParams.leftMargin = horizontalMargin
            layoutParams.rightMargin = horizontalMargin
            buttonContainer.layoutParams = layoutParams

            // Adjust child button margins
            buttons.forEachIndexed { index, btn ->
                val buttonLayoutParams = btn.layoutParams as MarginLayoutParams
                // The first kept button gets its own top margin and every later one gets the
                // common margin.
                buttonLayoutParams.topMargin = if (index == 0) {
                    buttonContainer.resources.getDimensionPixelSize(R.dimen.contact_detail_button_first_top_margin)
                } else {
                    buttonContainer.resources.getDimensionPixelSize(R.dimen.contact_detail_button_top_margin)
                }
                btn.layoutParams = buttonLayoutParams
            }

            // Request layout and make button container visible
            buttonContainer.requestLayout()
            // The container is only made visible once the widths and margins above are set. The
            // listener added next is registered again on every call.
            buttonContainer.visibility = View.VISIBLE

            // Listen for layout changes of the button container
            buttonContainer.addOnLayoutChangeListener(
                LayoutChangeListener(2, buttonContainer, buttons)
            )
        }

        @JvmStatic
        fun applyBottomPadding(view: ContactDetailView) {
            val navBarHeight = view.getNavigationBarHeight()
            val basePadding = view.resources.getDimensionPixelSize(R.dimen.contact_detail_scroll_view_bottom_padding)
            // The space is taken from the floating bottom layout's height, and only while the
            // bottom navigation view is visible; otherwise only the navigation bar and the base
            // padding count.
            val bottomNavHeight = if (view.bottomNavigationView.visibility == View.VISIBLE) {
                view.floatingBottomLayout.height
            } else {
                0
            }
            // Example: a 160 px bottom layout, a 48 px navigation bar and 24 px of base padding
            // give 232 px of bottom padding on the card container.
            val totalBottomPadding = bottomNavHeight + navBarHeight + basePadding
            view.cardContainer.setPadding(
                view.cardContainer.paddingLeft,
                view.cardContainer.paddingTop,
                view.cardContainer.paddingRight,
                totalBottomPadding
            )
            view.cardContainer.requestLayout()
        }
    }

    fun scrollToTop() {
        nestedScrollView.smoothScrollTo(0, 0)
    }

    fun scrollToPosition(position: Int) {
        nestedScrollView.smoothScrollTo(0, position)
    }

    fun setRightPaneInset(inset: Int) {
        // A repeated equal inset does nothing at all, so the corners are not redone.
        if (rightPaneInset != inset) {
            rightPaneInset = inset
            // The scroll view's single child gets the inset as right padding, and the safe call
            // skips this if the scroll view has no child yet.
            nestedScrollView.getChildAt(0)?.setPadding(
                nestedScrollView.getChildAt(0).paddingLeft,
                nestedScrollView.getChildAt(0).paddingTop,
                inset,
                nestedScrollView.getChildAt(0).paddingBottom
            )
            // These four views take the inset as a right margin, so they end where the scrolling
            // content ends.
            val viewsToUpdate = listOf<View>(appBarLayout, floatingToolbarLayout, floatingBottomLayout, gradientDimView)
            viewsToUpdate.forEach { view ->
                val params = view.layoutParams as MarginLayoutParams
                params.rightMargin = inset
                view.layoutParams = params
            }
            // The corners are only redone if setRoundedCorners has been called before, because
            // applyRoundedCorners reads rightPaneInset.
            pendingRoundedCorners?.let {
                setRoundedCorners(it)
            }
        }
    }

    var rightPaneInset: Int = 0
        private set

    /**
     * Lays the cards, the bottom padding and the fading edge out again, as the search screen's
     * two-pane controller asks after loading a new contact into the pane (from its use).
     */
    fun refreshView() {
        layoutCardContainer()
        applyBottomPadding(this)
        updateFadingEdge()
    }

    fun layoutCardContainer() {
        // The card layout work is posted to the card container's queue, so it runs after the
        // current layout pass and not inside this call.
        cardContainer.post(
            ContactDetailTask(this, 1)
        )
    }

    fun bindScrollListeners() {
        // Unbinding first keeps the global layout listener from being added twice when bind is
        // called repeatedly.
        unbindScrollListeners()

        // Observe layout changes of the card container and scrolling of the nested scroll view
        layoutObserver = cardContainer.viewTreeObserver.apply {
            addOnGlobalLayoutListener(globalLayoutListener)
        }
        nestedScrollView.setOnScrollChangeListener(ScrollChangeHandler(this, 0))
    }

    fun unbindScrollListeners() {
        layoutObserver?.apply {
            // A tree observer that is no longer alive throws on removal, so removal is only tried
            // on a live one.
            if (isAlive) {
                removeOnGlobalLayoutListener(globalLayoutListener)
            }
        }
        layoutObserver = null
        nestedScrollView.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        // Clearing the last overlap state makes the next elevation update set the elevation even
        // if the overlap has not changed.
        lastBottomNavOverlapping = null
    }

    private var layoutObserver: ViewTreeObserver? = null
    private var lastBottomNavOverlapping: Boolean? = null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only a width change between two real sizes counts. The first layout, where the old size
        // is 0, and height-only changes are ignored.
        if (w != 0 && h != 0 && oldw != 0 && oldh != 0 && w != oldw) {
            val listener = contactDetailListener
            if (listener != null) {
                // The listener's target must be a ProfileCardController, or this cast throws; the
                // update is posted to the controller's view and not run here.
                val controller = listener.target as ProfileCardController
                controller.contactDetailView.post(DelayedUpdateTask(controller, 3))
            }
            layoutCardContainer()
        }
    }

    // Raises the floating bottom layout while the card content runs beneath the bottom navigation
    fun updateBottomNavigationElevation() {
        if (bottomNavigationView.visibility == VISIBLE) {
            val navViewLocation = IntArray(2)
            bottomNavigationView.getLocationOnScreen(navViewLocation)
            val navTopY = navViewLocation[1]

            val cardLocation = IntArray(2)
            cardContainer.getLocationOnScreen(cardLocation)
            val containerTopY = cardLocation[1]

            // The content ends at the container's top plus its height minus its bottom padding.
            // With a top at 200, a height of 2000 and 300 px of padding, it ends at 1900, so a
            // navigation view whose top is at 1800 overlaps it.
            val isOverlapping = navTopY < containerTopY + cardContainer.height - cardContainer.paddingBottom
            // The elevation is only set when the overlap changes, or on the first check after
            // unbinding; it uses the medium elevation while overlapping and the small one
            // otherwise.
            if (lastBottomNavOverlapping != isOverlapping) {
                val elevationRes = if (isOverlapping) {
                    R.dimen.sesl_figma_elevation_md
                } else {
                    R.dimen.sesl_figma_elevation_sm
                }
                floatingBottomLayout.setElevationForFloatingBackground(
                    resources.getDimensionPixelSize(elevationRes).toFloat()
                )
            }
            lastBottomNavOverlapping = isOverlapping
        }
    }

    fun getNavigationBarHeight(): Int {
        // Takes the bottom of the navigation bar and display cutout insets together; any missing
        // window, decor view or insets gives 0. The context must be an Activity.
        return ((context as Activity).window?.decorView?.rootWindowInsets?.getInsets(WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout()))?.bottom ?: 0
    }

    fun updateFadingEdge() {
        // SESL's seslSetFadingEdgeEnabled(top, bottom): the served NestedScrollView has one vertical
        // fading-edge switch; the top edge is always wanted (SESL took bottomNavigationView visible for
        // the bottom one), so it is on.
        nestedScrollView.isVerticalFadingEdgeEnabled = true
    }

    fun attachFloatingLayouts() {
        floatingToolbarLayout.h(context)
        floatingBottomLayout.h(context)
    }

    fun detachFloatingLayouts() {
        floatingToolbarLayout.a(context)
        floatingBottomLayout.a(context)
    }

    fun releaseFloatingLayouts() {
        floatingToolbarLayout.n()
        floatingBottomLayout.n()
    }

    fun updateAppBarOffsets(offset: Int, hideAppBar: Boolean) {
        // The height is the app bar's current collapsed height plus the offset, for example 56 +
        // 24 = 80, or 0 when the bar is hidden. The same value then feeds r, the minimum height
        // and q.
        val toolbarHeight = if (hideAppBar) 0 else (appBarLayout.seslGetCollapsedHeight().toInt() + offset)
        appBarLayout.r(toolbarHeight)
        collapsingToolbarLayout.minimumHeight = toolbarHeight
        appBarLayout.q(toolbarHeight, true)
        appBarLayout.seslSetTopInset(offset)
    }

    var forceAppBarVisible: Boolean = false
        private set

    fun isAppBarShown(): Boolean {
        return if (appBarLayout.visibility == VISIBLE) {
            // A bar that is not VISIBLE never counts as shown. A visible one counts if it is
            // forced or if k0.a has its 4 bit set.
            forceAppBarVisible || (appBarLayout.k0.a and 4) != 0
        } else {
            false
        }
    }

    /** Called by appBarStateListener on each app bar change; the callback fires only on a change. */
    fun onAppBarOffsetChanged() {
        notifyToolbarFloatingChanged()
    }

    fun notifyToolbarFloatingChanged() {
        val isFloating = isAppBarShown()
        // The callback fires only when the computed value differs from the last one reported, so
        // repeated offset changes with the same result stay silent.
        if (isFloating != lastToolbarFloating) {
            lastToolbarFloating = isFloating
            toolbarFloatingCallback?.invoke(isFloating)
        }
    }

    fun setAppBarState(offset: Int, hideAppBar: Boolean, forceShow: Boolean) {
        // The title layout, if present, is hidden on every call, whatever the arguments are.
        findViewById<LinearLayout>(R.id.collapsing_appbar_title_layout_parent)?.visibility = GONE
        updateAppBarOffsets(offset, hideAppBar)
        // This is set before the notify call at the end, which reads it through isAppBarShown.
        forceAppBarVisible = forceShow

        // Hiding removes both the app bar and the floating toolbar from layout; forceShow is then
        // only kept in forceAppBarVisible.
        if (hideAppBar) {
            appBarLayout.visibility = GONE
            floatingToolbarLayout.visibility = GONE
            floatingToolbarLayout.G(false)
        } else {
            appBarLayout.visibility = VISIBLE
            floatingToolbarLayout.visibility = VISIBLE
            if (forceShow) {
                appBarLayout.s(true)
                appBarLayout.u(false)
                val appBarFeature = AppBarFeature.APPBAR_API
                if (b2_2.y(appBarFeature)) {
                    Log.d("AppBarLayout", "[" + appBarFeature.a() + "] seslAllowStartNestedScroll(allow=false)")
                }
                appBarLayout.c0 = false
                floatingToolbarLayout.G(false)
                floatingToolbarLayout.A(true, false)
            } else {
                // When w0 is set, A is given the same 4-bit test of k0.a that isAppBarShown uses.
                if (floatingToolbarLayout.w0) {
                    if ((appBarLayout.k0.a and 4) != 0) {
                        floatingToolbarLayout.A(true, false)
                    } else {
                        floatingToolbarLayout.A(false, false)
                    }
                } else {
                    // G(true) runs in both cases; only a scroll view still at the top also
                    // collapses the app bar.
                    if (nestedScrollView.scrollY == 0) {
                        floatingToolbarLayout.G(true)
                        appBarLayout.setExpanded(false)
                    } else {
                        floatingToolbarLayout.G(true)
                    }
                }
                val appBarFeature = AppBarFeature.APPBAR_API
                if (b2_2.y(appBarFeature)) {
                    Log.d("AppBarLayout", "[" + appBarFeature.a() + "] seslAllowStartNestedScroll(allow=true)")
                }
                appBarLayout.c0 = true
            }
        }
        // The new state is reported last, after every visibility change above has been made.
        notifyToolbarFloatingChanged()
    }

    fun setGradientDimVisibility(visible: Boolean) {
        gradientDimView.visibility = if (visible) VISIBLE else GONE
    }

    fun setBottomNavigationInset(inset: Int) {
        // The bottom margin and the layout's window bottom inset get the same value.
        floatingBottomLayout.updateLayoutParams<MarginLayoutParams> {
            bottomMargin = inset
        }
        floatingBottomLayout.setWindowBottomInset(inset)
    }

    fun setNestedScrollViewTopPadding(topPadding: Int) {
        nestedScrollView.setPadding(
            nestedScrollView.paddingLeft,
            topPadding,
            nestedScrollView.paddingRight,
            nestedScrollView.paddingBottom
        )
    }

    fun hideTopFadingEdge(hide: Boolean) {
        nestedScrollView.seslHideTopFadingEdge(hide)
    }

    fun scheduleBottomLayoutTask() {
        DialerUiUtils.runAfterLayout(
            floatingBottomLayout,
            ContactDetailTask(this, 0)
        )
    }

    fun setProfileCardAreaRoundedCorner(isTabletUi: Boolean) {
        if (isTabletUi) {
            profileCardArea.semSetRoundedCorners(15)
            profileCardArea.semSetRoundedCornerColor(
                15,
                context.getColor(R.color.action_bar_tab_color)
            )
        } else {
            profileCardArea.semSetRoundedCorners(0)
        }
    }

    fun setProfileCardAreaWidth(width: Int) {
        // An equal width returns early, so no layout pass is requested.
        if (profileCardArea.layoutParams.width == width) {
            return
        }
        profileCardArea.layoutParams.width = width
        profileCardArea.requestLayout()
    }

    fun setProfileCardAreaTopMargin(margin: Int) {
        val layoutParams = profileCardArea.layoutParams as MarginLayoutParams
        layoutParams.topMargin = margin
        profileCardArea.layoutParams = layoutParams
    }

    fun hideRelationshipTip() {
        // Hide relationship tip with animation
        val suggestTipCard = findViewById<CoordinatorLayout>(R.id.relationship_suggest_tip_card)!!
        // The height is read before anything moves. A tip that was never measured gives 0, so the
        // margin animation does nothing.
        val tipHeight = suggestTipCard.measuredHeight
        val animator = ValueAnimator.ofInt(0, tipHeight)
        animator.duration = 400
        // Each frame sets the card container's top margin from tipHeight down to 0 over 400 ms,
        // while the tip fades out in 100 ms.
        animator.addUpdateListener {
            applyCardTopMargin(this, tipHeight, it)
        }
        animator.start()

        suggestTipCard.animate()
            .alpha(0f)
            .setDuration(100)
            .withEndAction(
                TaskDispatcher(29, suggestTipCard)
            ).start()
    }

    fun setListener(listener: ForwardingDelegate) {
        contactDetailListener = listener
    }

    fun setOnToolbarFloatingChangedListener(listener: ((Boolean) -> Unit)?) {
        toolbarFloatingCallback = listener
        // Clearing the last value makes the first notify after this report the current state to
        // the new listener.
        lastToolbarFloating = null

        val appBarFeature = AppBarFeature.APPBAR_API
        if (b2_2.y(appBarFeature)) {
            Log.d(
                "AppBarLayout",
                "[" + appBarFeature.a() + "] " + "seslRemoveAppBarStateChangedListener(listener=" + appBarStateListener + ")"
            )
        }
        // The offset listener is removed before it is added again, so it is never registered
        // twice. A null listener leaves it removed and reports nothing.
        appBarLayout.removeOnOffsetChangedListener(appBarOffsetListener)
        if (listener != null) {
            appBarLayout.addOnOffsetChangedListener(appBarOffsetListener)
            notifyToolbarFloatingChanged()
        }
    }

    fun setBottomNavigationBottomPadding(imeHeight: Int) {
        // The navigation bar height is subtracted from the given height and the result is clamped
        // at 0. For example, 900 - 120 = 780 plus the margin dimension, while a given 0 adds only
        // the margin.
        val navBarHeight = imeHeight - getNavigationBarHeight()
        val adjustedBottom = if (navBarHeight < 0) 0 else navBarHeight
        val paddingBottom = resources.getDimensionPixelSize(R.dimen.floating_bottom_navigation_margin_bottom) + adjustedBottom
        floatingBottomLayout.setPadding(
            floatingBottomLayout.paddingLeft,
            floatingBottomLayout.paddingTop,
            floatingBottomLayout.paddingRight,
            paddingBottom
        )
    }

    fun setRoundedCorners(onlyBottom: Boolean) {
        // The choice is stored at once, so inset changes can reapply it; the corners themselves
        // are drawn after the scroll view's next layout.
        pendingRoundedCorners = onlyBottom
        DialerUiUtils.runAfterLayout(nestedScrollView) {
            applyRoundedCorners(this, onlyBottom)
        }
    }

    // Scroll effect driven by the start-path ProfileCardController: while enabled, the profile
    // card area moves up at half the scroll speed and fades out over its own height.
    private var scrollEffectEnabled = false
    private var scrollEffectUsesStatusBar = false
    private var scrollEffectStatusBarHeight = 0
    private var scrollEffectListener: Any? = null
    private val scrollEffectObserver = ViewTreeObserver.OnScrollChangedListener { applyScrollEffect() }

    /** 0: image profile card (square, height = card width); 1: the card container's height. */
    var profileViewType: Int = 0
        private set
    var profileAreaHeight: Int = 0
        private set
    var isVideoProfileCardShown: Boolean = false
        private set

    /**
     * A status-bar area kept by the card (useStatusBarArea) shortens the fade range by its height.
     * The listener is the controller's callback object, kept while the effect is on.
     */
    fun enableScrollEffect(useStatusBarArea: Boolean, statusBarHeight: Int, listener: Any?) {
        scrollEffectUsesStatusBar = useStatusBarArea
        scrollEffectStatusBarHeight = statusBarHeight
        scrollEffectListener = listener
        // The scroll observer is added only on the first enable, so repeated calls only update the
        // settings and redraw.
        if (!scrollEffectEnabled) {
            scrollEffectEnabled = true
            nestedScrollView.viewTreeObserver.addOnScrollChangedListener(scrollEffectObserver)
        }
        // The effect is applied at once, so the card matches the current scroll position without
        // waiting for a scroll.
        applyScrollEffect()
    }

    fun disableScrollEffect() {
        // Translation and alpha are reset and the listener is dropped even when the effect was not
        // on.
        if (scrollEffectEnabled) {
            scrollEffectEnabled = false
            val observer = nestedScrollView.viewTreeObserver
            if (observer.isAlive) {
                observer.removeOnScrollChangedListener(scrollEffectObserver)
            }
        }
        scrollEffectListener = null
        profileCardArea.translationY = 0f
        profileCardArea.alpha = 1f
    }

    fun setViewTypeAndHeight(type: Int, height: Int) {
        profileViewType = type
        profileAreaHeight = height
        applyScrollEffect()
    }

    private fun applyScrollEffect() {
        // The effect does nothing until it is enabled and a positive area height has been set
        // through setViewTypeAndHeight.
        if (!scrollEffectEnabled || profileAreaHeight <= 0) {
            return
        }
        val scrollY = nestedScrollView.scrollY
        val kept = if (scrollEffectUsesStatusBar) scrollEffectStatusBarHeight else 0
        // Example: a 600 px area with 80 px kept gives a range of 520; at scrollY 260 the card
        // moves up 130 px and its alpha is 0.5. The floor of 1 avoids a division by zero when the
        // kept height reaches the area height.
        val range = (profileAreaHeight - kept).coerceAtLeast(1)
        profileCardArea.translationY = -scrollY / 2f
        profileCardArea.alpha = 1f - (scrollY.toFloat() / range).coerceIn(0f, 1f)
    }

    /** The last layout's choice (from the profile card controller): content draws behind the status bar. */
    private var drawsBehindStatusBar = false

    /** A new window inset keeps the last layout's status-bar choice. */
    fun applyTopInset(statusBarHeight: Int, hasTabletPadding: Boolean) {
        updateTopInsets(statusBarHeight, hasTabletPadding, drawsBehindStatusBar)
    }

    /**
     * When the content above the app bar draws behind the status bar (or the tablet padding is
     * used), the app bar is padded down by the status bar height; otherwise it has no top inset.
     */
    fun updateTopInsets(statusBarHeight: Int, hasTabletPadding: Boolean, drawsBehindStatusBar: Boolean) {
        this.drawsBehindStatusBar = drawsBehindStatusBar
        // Example: with a 80 px status bar, either flag gives 80 px of top padding on the app bar;
        // with neither it gets 0.
        val top = if (drawsBehindStatusBar || hasTabletPadding) statusBarHeight else 0
        appBarLayout.setPadding(appBarLayout.paddingLeft, top, appBarLayout.paddingRight, appBarLayout.paddingBottom)
    }

    /** The profile card area's shadow is its elevation outline; null removes it. */
    fun setShadowVisibility(visible: Boolean) {
        profileCardArea.outlineProvider = if (visible) android.view.ViewOutlineProvider.BACKGROUND else null
    }

    fun onImageProfileCardShown() {
        isVideoProfileCardShown = false
        profileCardArea.visibility = VISIBLE
    }

    fun onVideoProfileCardShown() {
        isVideoProfileCardShown = true
        profileCardArea.visibility = VISIBLE
    }

    /** A newly bound card may change the area's size, so it is laid out again and the effect reapplied. */
    fun onProfileCardBound() {
        profileCardArea.requestLayout()
        applyScrollEffect()
    }

    /**
     * The header (collapsing toolbar in the app bar) holds the gaming profile button; after that
     * button is shown or hidden the header is measured again.
     */
    fun updateHeaderLayout() {
        collapsingToolbarLayout.requestLayout()
        appBarLayout.requestLayout()
    }

    /**
     * After the cards change height (a card shown or removed), the card container is laid out
     * again and the bottom navigation's elevation follows the new overlap.
     */
    fun updateLayout() {
        cardContainer.requestLayout()
        updateBottomNavigationElevation()
    }

    /** Reapplies what depends on the window insets: the bottom padding and the rounded corners. */
    fun updateInsets() {
        applyBottomPadding(this)
        val onlyBottom = pendingRoundedCorners
        if (onlyBottom != null) {
            setRoundedCorners(onlyBottom)
        }
    }

    /** The profile card area is taken off the screen; onImage/onVideoProfileCardShown bring it back. */
    fun removeProfileCard() {
        profileCardArea.visibility = GONE
    }
}

/** The fork's `q(height, animate)` with a whole-pixel height: the bar's collapsed height. */
private fun AppBarLayout.q(height: Int, animate: Boolean) = seslSetCollapsedHeight(height.toFloat(), animate)
