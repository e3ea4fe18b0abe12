/*
 * Adapts an activity's header to a visible caption bar. install ties one helper to the activity's
 * decor view, and each global layout (GlobalLayoutTask kind 0) feeds the window insets into
 * updateCaptionBarInsets and then calls updateExclusionRects. While the header is on, the largest
 * caption-bar strip not covered by bounding rects is found. Toolbars under the caption bar are
 * padded into that strip, and clickable views there become gesture exclusion rects on the decor
 * view. Original paddings and exclusion rects are kept so that clearPaddings, also run by
 * uninstall, can put them back.
 */
package app.ui2

import android.graphics.Rect
import android.graphics.Region
import android.graphics.RegionIterator
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.AbsListView
import android.widget.PopupWindow
import android.widget.ScrollView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.Logger2
import app.callhistory.WindowFocusDispatcher
import app.common.util.DataUsageUtils
import app.dialer.dialog.ObjectFactory
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.samsung.android.dialer.R
import app.text.DebugLog
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.core.view.ViewCompat
import java.util.WeakHashMap
import kotlin.math.max
import kotlin.math.min

/**
 * Holds the caption-bar geometry for one activity and the views it has changed; install attaches
 * it and uninstall detaches it.
 */
class CustomHeaderHelper(val activity: AppCompatActivity) {

    companion object {
        /**
         * Checked first by install; when it yields false, install returns null and attaches
         * nothing.
         */
        private val enabledFlag: Lazy<Boolean> = DataUsageUtils.createLazy { ObjectFactory(20)() as Boolean }
        /**
         * Maps each installed decor view to its helper; uninstall removes the entry.
         */
        internal val headersByDecorView = WeakHashMap<View, CustomHeaderHelper>()

        fun install(activity: AppCompatActivity): CustomHeaderHelper? {
            if (!enabledFlag.value) return null
            // The header container is the parent of the action_bar_root view; if that view is
            // missing or its parent is not a ViewGroup, install stops before creating a helper.
            val headerContainer = activity.findViewById<View>(R.id.action_bar_root)?.parent as? ViewGroup
                ?: return null
            val helper = CustomHeaderHelper(activity)
            Logger2.log("CustomizableHeader", "install")
            // Set before anything else runs, because updateExclusionRects returns at once while
            // headerContainer is null.
            helper.headerContainer = headerContainer
            headersByDecorView[activity.window.decorView] = helper
            // Starts enabled so the bar appearance applies at once; the first inset pass turns it
            // off if the caption bar is hidden or fully covered.
            helper.setCustomHeaderEnabled(true)
            // The insets listener is set before the requestApplyInsets call below, so that
            // dispatch reaches it.
            ViewCompat.setOnApplyWindowInsetsListener(headerContainer, androidx.work.multiprocess.i(3, helper, headerContainer))
            val observer = activity.window.decorView.viewTreeObserver
            // uninstall removes both listeners from the same decor observer.
            observer.addOnGlobalLayoutListener(helper.layoutListener)
            observer.addOnWindowFocusChangeListener(helper.windowFocusListener)
            headerContainer.requestApplyInsets()
            return helper
        }
    }

    var headerContainer: ViewGroup? = null
    private var customHeaderEnabled = false

    val isCustomHeaderEnabled: Boolean
        get() = customHeaderEnabled

    /** The caption bar's top inset while the custom header is on; read by DialerUiUtils.getRootWindowOffset. */
    var captionBarTop = 0
        private set
    /**
     * Caption-bar areas reported by the insets; findLargestFreeRect cuts them out of the caption
     * strip.
     */
    private var boundingRects: List<Rect> = emptyList()
    /**
     * Kept even while the header is off, so applySystemBarAppearance can apply it on a later
     * enable.
     */
    private var lightSystemBars = false
    private val layoutListener = GlobalLayoutTask(0, this)
    private val windowFocusListener = WindowFocusDispatcher(1, this)
    /**
     * Toolbars found under the caption bar on the last updateExclusionRects pass;
     * refreshExclusionZone searches them for an open overflow menu.
     */
    private var toolbars: List<View> = emptyList()
    internal var freeRect: Rect? = null
    /**
     * Only the original left and right padding are stored, so they can be restored; weak keys
     * don't keep detached views alive.
     */
    internal val savedPaddings = WeakHashMap<View, Rect>()
    /**
     * The overflow view whose exclusion rects were changed; its prior rects are kept below for
     * clearGestureExclusion.
     */
    private var exclusionView: View? = null
    private var savedExclusionRects: List<Rect> = emptyList()
    /**
     * Shared scratch buffer for location calls; each caller copies what it needs before the next
     * call, as collectObstructingViews does before recursing.
     */
    private val locationBuffer = IntArray(2)

    /** Returns true when the custom header state changed. */
    internal fun updateCaptionBarInsets(insets: WindowInsets): Boolean {
        // Captured so the caller can tell whether the header state flipped and new insets are
        // needed.
        val wasEnabled = customHeaderEnabled
        val captionBar = WindowInsets.Type.captionBar()
        // A hidden caption bar zeroes the geometry and turns the header off; a visible one keeps
        // it on only while some part of the strip is uncovered.
        if (insets.isVisible(captionBar)) {
            captionBarTop = insets.getInsetsIgnoringVisibility(captionBar).top
            boundingRects = insets.getBoundingRects(captionBar)
            val windowWidth = activity.windowManager.currentWindowMetrics
                .bounds.width()
            // Example: a 1080-wide window, a 48-high caption bar and one bounding rect over x
            // 900..1080 leave the strip 0..900 by 0..48, so the header stays on; a rect across all
            // 1080 leaves no free area and turns it off.
            setCustomHeaderEnabled(findLargestFreeRect(windowWidth) != null)
        } else {
            captionBarTop = 0
            boundingRects = emptyList()
            setCustomHeaderEnabled(false)
        }
        return wasEnabled != customHeaderEnabled
    }

    /** Turns the custom header on or off (FragmentHostActivity turns it on again after a configuration change). */
    fun setEnabled(enabled: Boolean) = setCustomHeaderEnabled(enabled)

    private fun setCustomHeaderEnabled(enabled: Boolean) {
        // Does nothing when the state is unchanged, so repeated layout passes don't touch the
        // insets controller.
        if (customHeaderEnabled != enabled) {
            DebugLog.logValue("setCustomHeaderEnabled : ", "CustomizableHeader", enabled)
            customHeaderEnabled = enabled
            if (enabled) {
                applySystemBarAppearance()
            } else {
                // Turning off clears the bits under the same mask applySystemBarAppearance uses,
                // and only when one is set; without a controller, the flag still changes but the
                // appearance is left as it is.
                val controller = activity.window.insetsController ?: return
                if (controller.systemBarsAppearance and 8388992 != 0) {
                    controller.setSystemBarsAppearance(0, 8388992)
                }
            }
        }
    }

    fun applySystemBarAppearance() {
        // isDark is derived from the uiMode night bits as masked here.
        val isDark = (activity.resources.configuration.uiMode and 0x30) == 32
        // The base bit is always set and the others are added per flag. Example: light bars off in
        // a non-dark theme gives 128 or 256, which is 384.
        var appearance = 128
        if (lightSystemBars) appearance = appearance or 8388608
        if (!isDark) appearance = appearance or 256
        val controller = activity.window.insetsController ?: return
        // Skips the call when the masked bits already match.
        if (controller.systemBarsAppearance and 8388992 != appearance) {
            controller.setSystemBarsAppearance(appearance, 8388992)
        }
    }

    fun setLightSystemBars(isLight: Boolean) {
        // Stored before the early returns, so a later enable still applies it.
        lightSystemBars = isLight
        val controller = activity.window.insetsController ?: return
        if (!customHeaderEnabled) return
        if (isLight) {
            // 8388736 is 8388608 plus 128; value and mask are equal, so both bits are set and
            // other bits stay. The off branch clears only 8388608 and keeps the base bit.
            controller.setSystemBarsAppearance(8388736, 8388736)
        } else {
            controller.setSystemBarsAppearance(0, 8388608)
        }
    }

    /**
     * Runs on every global layout. With the header on and the container shown, it finds the free
     * strip across the container's width, pads views under the caption bar, sets the decor
     * exclusion rects and refreshes the popup zone; otherwise clearPaddings undoes everything.
     */
    internal fun updateExclusionRects() {
        val container = headerContainer ?: return
        val region: Rect? = if (customHeaderEnabled && container.isShown) {
            findLargestFreeRect(container.width)
        } else {
            null
        }
        if (region == null) { clearPaddings(); return }
        freeRect = region
        val toolbars = ArrayList<View>()
        val floatingToolbars = ArrayList<View>()
        val gestureRects = ArrayList<Rect>()
        collectObstructingViews(container, toolbars, floatingToolbars, gestureRects)
        this.toolbars = toolbars
        // Pad the enclosing floating toolbar, or else the toolbar's direct parent.
        val paddingTargets = floatingToolbars.plus(
            toolbars.mapNotNull { toolbar ->
                var node = toolbar.parent
                // Walks up to a FloatingToolbarLayout, stopping at the header container so the
                // walk stays inside the header.
                while (node != null && node !is FloatingToolbarLayout && node != headerContainer) {
                    node = node.parent
                }
                (node as? FloatingToolbarLayout) ?: toolbar.parent as? View
            },
        ).distinct()
        // Views padded before but no longer targeted get their original left and right padding
        // back; a copy of the keys is iterated because entries are removed.
        for (key in ArrayList(savedPaddings.keys)) {
            if (key in paddingTargets) continue
            val original = savedPaddings.remove(key) ?: continue
            key.setPadding(original.left, key.paddingTop, original.right, key.paddingBottom)
        }
        for (target in paddingTargets) {
            // padViewOutsideRect reuses the padding recorded on the first pass, so insets don't
            // stack.
            padViewOutsideRect(region, target)
        }
        setGestureExclusionRects(gestureRects)
        // Runs last because it reads the toolbars list set above.
        refreshExclusionZone()
    }

    /**
     * Depth-first walk over shown, non-empty children whose window bounds start above
     * captionBarTop; scrolling containers are skipped together with their whole subtree.
     */
    private fun collectObstructingViews(
        viewGroup: ViewGroup,
        toolbars: MutableList<View>,
        floatingToolbars: MutableList<View>,
        gestures: MutableList<Rect>,
    ) {
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (!child.isShown || child.width <= 0 || child.height <= 0) continue
            child.getLocationInWindow(locationBuffer)
            val top = locationBuffer[1]
            val bottom = top + child.height
            // Example: with captionBarTop 48, a child at top 40 with height 100 is kept, one at
            // top 48 is dropped, and one whose bottom is 0 or less is dropped.
            if (top >= captionBarTop || bottom <= 0) continue
            if (child is RecyclerView || child is AbsListView ||
                child is ScrollView || child is NestedScrollView
            ) continue
            val rect = Rect(
                locationBuffer[0], top,
                locationBuffer[0] + child.width, bottom,
            )
            // The size before recursion shows whether any descendant added a rect.
            val gesturesSizeBefore = gestures.size
            if (child is ViewGroup) {
                if (child is Toolbar) toolbars.add(child)
                if (child is FloatingToolbarLayout) floatingToolbars.add(child)
                collectObstructingViews(child, toolbars, floatingToolbars, gestures)
            }
            // Only leaf clickable views (no nested clickable rect added) become exclusion rects.
            if (gestures.size == gesturesSizeBefore && child.isClickable && child.isEnabled) {
                // Clips the rect to end at the caption bar's bottom; nothing is added when
                // intersect reports no overlap.
                if (rect.intersect(rect.left, rect.top, rect.right, captionBarTop)) {
                    gestures.add(rect)
                }
            }
        }
    }

    /**
     * Widens left and right padding so content fits between free.left and free.right, never going
     * below the original padding. Example: a view at x 0, 1080 wide, with free 100..900 and
     * original padding 16 gets left 100 and right 180.
     */
    internal fun padViewOutsideRect(free: Rect, view: View) {
        view.getLocationInWindow(locationBuffer)
        val leftInset = max(free.left - locationBuffer[0], 0)
        val rightInset = max(
            locationBuffer[0] + view.width - free.right, 0,
        )
        val saved = savedPaddings.getOrPut(view) {
            Rect(view.paddingLeft, 0, view.paddingRight, 0)
        }
        val left = max(saved.left, leftInset)
        val right = max(saved.right, rightInset)
        // Skips setPadding when nothing changed, avoiding a redundant call on every layout pass.
        if (view.paddingLeft == left && view.paddingRight == right) return
        view.setPadding(left, view.paddingTop, right, view.paddingBottom)
    }

    /**
     * Rects were collected in window coordinates, so they are shifted by the decor view's own
     * window position; the decor view is written only when the list differs.
     */
    private fun setGestureExclusionRects(rects: List<Rect>) {
        val decorView = activity.window.decorView
        decorView.getLocationInWindow(locationBuffer)
        val translated = rects.map { rect ->
            Rect(rect).also { it.offset(-locationBuffer[0], -locationBuffer[1]) }
        }
        if (translated != decorView.systemGestureExclusionRects) {
            decorView.systemGestureExclusionRects = translated
        }
    }

    /**
     * Restores the tracked overflow view's earlier rects and forgets the view; with no view
     * tracked, it only resets the saved list.
     */
    private fun clearGestureExclusion() {
        exclusionView?.systemGestureExclusionRects = savedExclusionRects
        exclusionView = null
        savedExclusionRects = emptyList()
    }

    /**
     * Undoes every change: restores saved paddings, empties the decor exclusion list and restores
     * the overflow view.
     */
    private fun clearPaddings() {
        toolbars = emptyList()
        freeRect = null
        for (view in ArrayList(savedPaddings.keys)) {
            val original = savedPaddings.remove(view) ?: continue
            view.setPadding(original.left, view.paddingTop, original.right, view.paddingBottom)
        }
        setGestureExclusionRects(emptyList())
        clearGestureExclusion()
    }

    /** Largest part of the caption bar not covered by its bounding rects. */
    internal fun findLargestFreeRect(windowWidth: Int): Rect? {
        // A zero width or zero caption height means there is no strip to search.
        if (windowWidth <= 0 || captionBarTop <= 0) return null
        // Starts as the full strip 0..windowWidth by 0..captionBarTop; each bounding rect is cut
        // out, and the rest is iterated as rectangles.
        val freeSpace = Region(0, 0, windowWidth, captionBarTop)
        for (rect in boundingRects) {
            freeSpace.op(rect, Region.Op.DIFFERENCE)
        }
        var best: Rect? = null
        var bestArea = 0L
        val iterator = RegionIterator(freeSpace)
        val current = Rect()
        while (iterator.next(current)) {
            // Long keeps large areas from overflowing Int; only a strictly larger area replaces
            // the best, so ties keep the earlier one.
            val area = current.width().toLong() * current.height()
            if (area > bestArea) {
                bestArea = area
                // Copied because the iterator reuses current.
                best = Rect(current)
            }
        }
        return best
    }

    /**
     * Extends gesture exclusion over an open toolbar overflow popup where it overlaps the caption
     * bar, keeping the popup's own rects; otherwise the popup's earlier rects are restored.
     */
    fun refreshExclusionZone() {
        // Content view of the first showing overflow popup of a toolbar with a menu.
        val overflowView = toolbars
            .filter { toolbar ->
                val group = toolbar as Toolbar
                var hasMenu = false
                for (index in 0 until group.childCount) {
                    val child = group.getChildAt(index) ?: throw IndexOutOfBoundsException()
                    if (child is ActionMenuView) {
                        hasMenu = true
                        break
                    }
                }
                hasMenu
            }
            .firstNotNullOfOrNull { toolbar ->
                val popup = (toolbar as Toolbar).overflowPopupHelper()
                // The popup's list is its window's content view (ListPopupWindow sets it so when it has no prompt).
                popup?.takeIf { it.isShowing }?.listView
            }
        if (customHeaderEnabled && captionBarTop > 0 && overflowView != null) {
            // On a switch to another popup view, the old one is restored first and the new view's
            // current rects are saved.
            if (exclusionView !== overflowView) {
                clearGestureExclusion()
                exclusionView = overflowView
                savedExclusionRects = overflowView.systemGestureExclusionRects
                    .map { Rect(it) }
            }
            val decorView = activity.window.decorView
            decorView.getLocationOnScreen(locationBuffer)
            // Screen coordinates are used because the popup is measured against the decor; the
            // caption's bottom is the decor's screen top plus captionBarTop.
            val captionBarScreenY = locationBuffer[1] + captionBarTop
            overflowView.getLocationOnScreen(locationBuffer)
            // Covers the popup from its top down to the caption's bottom. Example: caption bottom
            // at screen y 120 and popup top at 80 with height 400 give height 40; a popup starting
            // below the caption gives an empty rect.
            val rect = Rect(
                0, 0,
                overflowView.width,
                min(overflowView.height, captionBarScreenY - locationBuffer[1]),
            )
            val exclusionRects = if (rect.isEmpty) {
                savedExclusionRects
            } else {
                savedExclusionRects.plus(rect)
            }
            if (exclusionRects != overflowView.systemGestureExclusionRects) {
                overflowView.systemGestureExclusionRects = exclusionRects
            }
        } else {
            clearGestureExclusion()
        }
    }

    /**
     * A second call returns at once because headerContainer is then null.
     */
    fun uninstall() {
        val container = headerContainer ?: return
        ViewCompat.setOnApplyWindowInsetsListener(container, null)
        val observer = activity.window.decorView.viewTreeObserver
        observer.removeOnGlobalLayoutListener(layoutListener)
        observer.removeOnWindowFocusChangeListener(windowFocusListener)
        clearPaddings()
        headersByDecorView.remove(activity.window.decorView)
        headerContainer = null
    }
}

/**
 * The toolbar's overflow menu popup. AppCompat keeps it where no public member reaches it (ActionMenuView.mPresenter,
 * ActionMenuPresenter.mOverflowPopup, an ActionMenuPresenter.OverflowPopup that is a MenuPopupHelper), so it is read
 * by reflection; null when the toolbar has no menu view or the fields can't be read.
 */
private fun Toolbar.overflowPopupHelper(): MenuPopupHelper? {
    // Only the first ActionMenuView child is read.
    val menuView = (0 until childCount).map { getChildAt(it) }.firstOrNull { it is ActionMenuView } ?: return null
    return try {
        val presenterField = ActionMenuView::class.java.getDeclaredField("mPresenter")
        presenterField.isAccessible = true
        val presenter = presenterField.get(menuView) ?: return null
        // Looked up on the presenter's runtime class, so a subclass that doesn't declare the field
        // throws NoSuchFieldException, which is caught below.
        val popupField = presenter.javaClass.getDeclaredField("mOverflowPopup")
        popupField.isAccessible = true
        // Any other type held in the field gives null through the as? cast.
        popupField.get(presenter) as? MenuPopupHelper
    } catch (e: ReflectiveOperationException) {
        Logger2.w("CustomHeaderHelper", "overflow popup not readable: $e")
        null
    }
}
