/*
 * Shows and hides a floating dialpad card on tablet-UI devices, inflating it on first use from a
 * view stub. inflateFloatingDialpad must run before setFloatingDialpadVisibility or
 * applyLayoutPadding, because both read lateinit views that only inflation sets. Showing the card
 * plays a fade and scale animation, and it replaces the click accessibility action of clickable
 * views in the main layout and the drawer area. Those views are tracked in a weak map until
 * restoreAccessibilityDelegates removes the action again. currentAnimatorSet and hideInProgress
 * keep a running hide from clashing with a new show.
 */
package dialer.listener

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout


import app.callhistory.DeferredTask
import app.callhistory.InsetsPaddingListener
import app.ui2.AnimationCurves
import app.ui2.DialerUiUtils
import app.ui2.GlobalLayoutTask
import androidx.appcompat.app.AppCompatActivity
import app.text.DebugLog
import navigationrail.NavigationRailManager
import app.common.DeviceSpec
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat

import com.google.android.material.card.MaterialCardView
import com.samsung.android.dialer.R
import com.samsung.android.dialer.floatingdialpad.view.DialtactsMainLayout
import com.samsung.android.dialer.navigationrail.view.DrawerAreaLayout
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsActionConsumer

import java.util.ArrayList
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean

class FloatingDialpadManager(val activity: AppCompatActivity, private val navigationRailManager: NavigationRailManager) {
    /**
     * Set only by inflateFloatingDialpad; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var floatingDialpadContainer: MaterialCardView
    lateinit var floatingDialpadLayout: FrameLayout
    /**
     * Only the hide path assigns this, so it is the one animation a later show can cancel.
     */
    var currentAnimatorSet: AnimatorSet? = null
    var isInitialized = false
    var pendingUpdate = false
    /**
     * Decided once in init from the tablet-UI check. When false, inflation, dismissal and
     * laptop-mode padding are all skipped.
     */
    var supportsFloatingDialpad: Boolean
    private val touchDispatchOperation: DeferredTask

    /**
     * Returns true only when it actually starts a hide. It returns false when the device lacks the
     * feature or the card is not showing.
     */
    fun dismissIfVisible(): Boolean {
        if (supportsFloatingDialpad && isFloatingDialpadVisible) {
            setFloatingDialpadVisibility(false)
            return true
        }
        return false
    }

    /**
     * getAndSet(true) lets only the first of several hide calls start an animation. The show path
     * sets it back to false when it cancels a running hide.
     */
    val hideInProgress = AtomicBoolean(false)
    var wasVisible = false
    private val globalLayoutListener = GlobalLayoutTask(1, this)

    fun setFloatingDialpadVisibility(visibility: Boolean) {
        DebugLog.log("setFloatingDialpadVisibility : ", "FloatingDialpadManager", visibility)
        if (visibility) {
            // A started hide is stopped with its listeners removed first, so its end handling does
            // not run after the card has begun to show again.
            val runningHide = currentAnimatorSet
            if (runningHide != null && runningHide.isStarted) {
                runningHide.removeAllListeners()
                runningHide.cancel()
                hideInProgress.set(false)
            }
            navigationRailManager.dismissIfVisible()
            // Alpha is zeroed before the card becomes visible, so it does not flash at full
            // opacity before the fade begins.
            floatingDialpadContainer.alpha = 0.0f
            floatingDialpadContainer.visibility = View.VISIBLE
            val dialtactsMainLayout = activity.findViewById<View>(R.id.dialtacts_main_layout)!!
            hideFromAccessibility(dialtactsMainLayout)
            val drawerArea = activity.findViewById<View>(R.id.drawer_area)!!
            hideFromAccessibility(drawerArea)
            // The scale grows from 0.95 to 1 over 350 ms while alpha rises from 0 to 1 in only 100
            // ms. Both play together, so the card is opaque well before it reaches full size.
            val containerXScaleAnimator = ValueAnimator.ofFloat(0.95f, 1.0f)
            containerXScaleAnimator.duration = 350L
            containerXScaleAnimator.interpolator = DialerUiUtils.createPathInterpolator(floatArrayOf(0.4f, 0.6f, 0.0f, 1.0f))
            containerXScaleAnimator.addUpdateListener(FloatingDialpadAnimatorListener(this, 2))
            val alphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
            val animatorArray = arrayOf<Animator>(alphaAnimator, containerXScaleAnimator)
            alphaAnimator.duration = 100
            alphaAnimator.addUpdateListener(FloatingDialpadAnimatorListener(this, 3))
            val animatorSet = AnimatorSet()
            // This set is not stored in currentAnimatorSet, so a show cannot be cancelled by the
            // check above.
            animatorSet.addListener(FloatingDialpadAnimationListener(1))
            animatorSet.playTogether(*animatorArray)
            animatorSet.start()
            // Listeners hear true as soon as the show animation starts, not when it ends.
            for (l in listeners) {
                l.onVisibilityChanged(true)
            }
            activity.invalidateOptionsMenu()
        } else {
            // A hide requested while another is still running is ignored.
            if (!hideInProgress.getAndSet(true)) {
                wasVisible = false
                // The scale shrinks from 1 to 0.95 and alpha falls from 1 to 0, both over 200 ms.
                val scaleYAnimator = ValueAnimator.ofFloat(1.0f, 0.95f)
                scaleYAnimator.duration = 200L
                scaleYAnimator.interpolator = AnimationCurves.STANDARD_CURVE
                scaleYAnimator.addUpdateListener(FloatingDialpadAnimatorListener(this, 0))
                val alphaAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
                val animatorArray = arrayOf<Animator>(alphaAnimator, scaleYAnimator)
                alphaAnimator.duration = 200L
                alphaAnimator.addUpdateListener(FloatingDialpadAnimatorListener(this, 1))
                val animatorSet = AnimatorSet()
                animatorSet.addListener(FloatingDialpadAnimationListener(1, this))
                animatorSet.playTogether(*animatorArray)
                currentAnimatorSet = animatorSet
                animatorSet.start()
            }
        }
    }

    fun inflateFloatingDialpad() {
        // The isInitialized check makes repeated calls do nothing after the first successful one.
        if (supportsFloatingDialpad && !::floatingDialpadLayout.isInitialized) {
            val viewStub = activity.findViewById<ViewStub>(R.id.floating_dialpad_stub)!!
            viewStub.inflate()
            floatingDialpadLayout = activity.findViewById<FrameLayout>(R.id.floating_dialpad_layout)!!
            floatingDialpadContainer = activity.findViewById<MaterialCardView>(R.id.floating_dialpad_container)!!
            // Padding is applied right after the views are bound, because applyLayoutPadding reads
            // floatingDialpadContainer.
            applyLayoutPadding(floatingDialpadLayout)
            val dialtactsMainLayout = activity.findViewById<DialtactsMainLayout>(R.id.dialtacts_main_layout)!!
            // The main layout and the drawer area share the same touch-dispatch operation.
            dialtactsMainLayout.setDispatchTouchOperation(touchDispatchOperation)
            val drawerAreaLayout = activity.findViewById<DrawerAreaLayout>(R.id.drawer_area)!!
            drawerAreaLayout.setDispatchTouchOperation(touchDispatchOperation)
            floatingDialpadLayout.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
            floatingDialpadLayout.setOnApplyWindowInsetsListener(InsetsPaddingListener(2))
        }
    }

    fun applyLayoutPadding(dialtactsLayout: View) {
        val isDevDebugOptionEnabled = DebugLog.isDebugEnabled()
        // Laptop mode wins over the large-tablet case. For example, with the debug option off on a
        // tablet whose width is at least tablet_large_width_960dp, the end padding becomes the
        // large value, the end margin is floating_dialpad_end_margin and the bottom margin is 0.
        val isLaptopMode = isDevDebugOptionEnabled && supportsFloatingDialpad
        val isLargeTabletEnv = activity.getResources().getDisplayMetrics().widthPixels >= activity.getResources().getDimensionPixelSize(R.dimen.tablet_large_width_960dp) && DeviceSpec.getInstance().isTabletUi(activity)
        var paddingInDp = R.dimen.floating_dialpad_layout_end_padding
        if (isLaptopMode) {
            paddingInDp = R.dimen.laptop_two_pane_edge_margin
        } else if (isLargeTabletEnv) {
            paddingInDp = R.dimen.floating_dialpad_layout_large_end_padding
        }
        val paddingInPx = activity.getResources().getDimensionPixelSize(paddingInDp)
        // Start padding is forced to 0, while the current top and bottom padding are kept.
        dialtactsLayout.setPaddingRelative(0, dialtactsLayout.paddingTop, paddingInPx, dialtactsLayout.paddingBottom)
        val dialpadContainer = floatingDialpadContainer
        val layoutParams = dialpadContainer.layoutParams as FrameLayout.LayoutParams
        // In laptop mode the end padding is also used as the bottom margin
        val endMarginInPx = if (isLaptopMode) 0 else activity.getResources().getDimensionPixelSize(R.dimen.floating_dialpad_end_margin)
        layoutParams.setMarginEnd(endMarginInPx)
        layoutParams.bottomMargin = if (isLaptopMode) paddingInPx else 0
        // Assigning the params back is what makes the new margins take effect in the next layout
        // pass.
        dialpadContainer.layoutParams = layoutParams
    }

    val isFloatingDialpadVisible: Boolean
        get() {
            // This is false before inflation. It is true only when both the card and its layout
            // are VISIBLE.
            return if (::floatingDialpadContainer.isInitialized && floatingDialpadContainer.visibility == View.VISIBLE && floatingDialpadLayout.visibility == View.VISIBLE) {
                true
            } else {
                false
            }
        }

    /**
     * Keys are held weakly, so views that are dropped elsewhere can be collected. Each value is
     * the delegate recorded right after the click action was replaced.
     */
    val accessibilityDelegates: WeakHashMap<View, View.AccessibilityDelegate?> = WeakHashMap<View, View.AccessibilityDelegate?>()
    val listeners: ArrayList<VisibilityListener> = ArrayList<VisibilityListener>()

    // Replaces the click action of clickable views behind the dialpad and remembers the resulting delegate
    fun hideFromAccessibility(view: View) {
        // The method recurses through the whole subtree. A tracked view that is no longer
        // clickable has its click action removed and is dropped from the map.
        if (view.isClickable) {
            val currentDelegate = view.accessibilityDelegate
            val isAlreadyHidden = accessibilityDelegates.containsKey(view)
            // The action is replaced again when the view is untracked, or when its delegate
            // differs from the recorded one.
            if (!isAlreadyHidden || (accessibilityDelegates[view] != currentDelegate)) {
                ViewCompat3.replaceAccessibilityAction(view, AccessibilityAction.CLICK, ImsActionConsumer(13, this))
                accessibilityDelegates[view] = view.accessibilityDelegate
            }
        } else if (accessibilityDelegates.containsKey(view)) {
            ViewCompat3.removeAccessibilityAction(view, AccessibilityAction.CLICK.getId())
            ViewCompat3.notifyAccessibilityStateChanged(view, 0)
            accessibilityDelegates.remove(view)
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                hideFromAccessibility(view.getChildAt(i))
            }
        }
    }

    /**
     * This removes the click action from every tracked view and notifies accessibility services,
     * rather than reinstating a saved delegate, and then empties the map.
     */
    fun restoreAccessibilityDelegates() {
        for (view in accessibilityDelegates.keys) {
            ViewCompat3.removeAccessibilityAction(view, AccessibilityAction.CLICK.getId())
            ViewCompat3.notifyAccessibilityStateChanged(view, 0)
        }
        accessibilityDelegates.clear()
    }


    /**
     * Runs after the property initializers above, so supportsFloatingDialpad and
     * touchDispatchOperation get their values last.
     */
    init {
        supportsFloatingDialpad = DeviceSpec.getInstance().isTabletUi(activity)
        touchDispatchOperation = DeferredTask(17, this)
    }
}

/** The click action the dialpad hides behind itself (androidx AccessibilityActionCompat.ACTION_CLICK). */
private object AccessibilityAction {
    val CLICK: AccessibilityActionCompat = AccessibilityActionCompat.ACTION_CLICK
}

/** androidx ViewCompat's accessibility-action calls, under the names this file uses. */
private object ViewCompat3 {
    /** Replaces the view's action with [command] keeping the action's own label (ViewCompat, label null). */
    fun replaceAccessibilityAction(view: View, action: AccessibilityActionCompat, command: androidx.core.view.accessibility.AccessibilityViewCommand?) =
        ViewCompat.replaceAccessibilityAction(view, action, null, command)

    fun removeAccessibilityAction(view: View, actionId: Int) = ViewCompat.removeAccessibilityAction(view, actionId)

    /**
     * Tells accessibility services that the view's state changed ([changeType] is an
     * AccessibilityEvent content-change type, 0 = undefined), as ViewCompat does after changing an
     * action: nothing is sent while accessibility is off or the view is not attached.
     */
    fun notifyAccessibilityStateChanged(view: View, changeType: Int) {
        val manager = view.context.getSystemService(android.content.Context.ACCESSIBILITY_SERVICE)
            as android.view.accessibility.AccessibilityManager? ?: return
        if (!manager.isEnabled) return
        // A view with no parent is detached, so nothing is sent.
        val parent = view.parent ?: return
        try {
            parent.notifySubtreeAccessibilityStateChanged(view, view, changeType)
        } catch (e: AbstractMethodError) {
            android.util.Log.e("ViewCompat", "${parent.javaClass.simpleName} does not fully implement ViewParent", e)
        }
    }
}

/** The layouts take the touch-dispatch operation as a Boolean function; DeferredTask kind 17 answers dismissIfVisible(). */
private fun DialtactsMainLayout.setDispatchTouchOperation(task: DeferredTask) =
    setDispatchTouchOperation { task.invoke() as Boolean }

private fun DrawerAreaLayout.setDispatchTouchOperation(task: DeferredTask) {
    // The drawer area declares the operation as the Java-side kotlin.jvm.functions.Function0.
    dispatchTouchOperation = object : kotlin.jvm.functions.Function0<Boolean> {
        // The task's result is cast to Boolean, so any other result type throws
        // ClassCastException.
        override fun invoke(): Boolean = task.invoke() as Boolean
    }
}
