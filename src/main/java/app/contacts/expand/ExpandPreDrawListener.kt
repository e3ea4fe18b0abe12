/*
 * Starts a row's expand or collapse animation on the first pre-draw pass after the row's new
 * layout. It waits for layout to settle and measures the new height. It then pins the row back to
 * the old height and runs a ValueAnimator: ExpandAnimatorUpdateListener sizes the row on each
 * frame, and ExpandAnimatorListener finishes it. A PredrawCleanup is kept in
 * ExpandListConfig.cache under the row view and is removed and run whenever the animation is
 * abandoned. That happens when the row detaches, leaves the list, or has no expand holder.
 */
package app.contacts.expand

import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import app.ui2.AnimationCurves
import app.contacts.expand.ExpandAnimatorListener
import app.contacts.expand.ExpandAnimatorUpdateListener
import app.contacts.expand.ExpandListConfig
import app.contact.ContactViewHolder
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.n
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.samsung.android.dialer.R

class ExpandPreDrawListener(
    val contentView: View,
    val observer: ViewTreeObserver,
    val recyclerView: RecyclerView,
    val layoutHost: ContactViewHolder,
    val collapsedHeight: Int,
    val expanding: Boolean,
    val activity: AppCompatActivity,
    val config: ExpandListConfig,
    val endAction: Runnable?
) : ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {

    /**
     * retryCount counts the frames skipped while layout is pending. cancelled is read by
     * ExpandAnimatorListener to skip its final visibility, elevation and end-action steps.
     */
    var animator: ValueAnimator? = null
    var cancelled = false
    var retryCount = 0

    init {
        // The cache entry is keyed by the row view. A normal end removes it without running it,
        // and an abandoning path removes it and runs it.
        val cleanup = PredrawCleanup(this)
        contentView.addOnAttachStateChangeListener(this)
        ExpandListConfig.cache[contentView] = cleanup
    }

    /**
     * Measures how far the row's bottom reaches past the bottom view's top. When there is no such
     * view or its top is 0, it measures against the bottom of the visible window frame instead.
     * The result is never below 0: a row at y 1500 with height 400 against a top of 1700 gives
     * 200.
     */
    fun getOverlapHeight(view: View?): Int {
        val contentViewY = view?.getTop() ?: 0
        val rect = Rect()
        contentView.getWindowVisibleDisplayFrame(rect)

        return if (contentViewY > 0) {
            val position = IntArray(2)
            contentView.getLocationInWindow(position)
            (position[1] + contentView.getHeight() - contentViewY).coerceAtLeast(0)
        } else {
            val position = IntArray(2)
            contentView.getLocationOnScreen(position)
            (position[1] + contentView.getHeight() - rect.bottom).coerceAtLeast(0)
        }
    }

    fun removeListeners() {
        // A ViewTreeObserver that is no longer alive throws when used, so the list's current
        // observer is used in its place.
        val targetObserver = if (observer.isAlive) observer else recyclerView.viewTreeObserver
        if (targetObserver.isAlive) {
            targetObserver.removeOnPreDrawListener(this)
        }
        contentView.removeOnAttachStateChangeListener(this)
    }

    override fun onPreDraw(): Boolean {
        if (contentView.isAttachedToWindow && contentView.parent == recyclerView) {
            // Up to three frames are skipped while the row or its photo still needs layout, and
            // returning false drops each such frame. The fourth attempt goes ahead with whatever
            // height has been laid out.
            if (contentView.isLayoutRequested || layoutHost.photoView?.isLayoutRequested == true) {
                if (retryCount < 3) {
                    retryCount++
                    return false
                }
            }

            // Unregistered first, so the animation is built only once.
            val targetObserver = if (observer.isAlive) observer else recyclerView.viewTreeObserver
            targetObserver.removeOnPreDrawListener(this)

            // The laid-out height is the target, so diff is negative when collapsing.
            val expandedHeight = contentView.height
            val diff = expandedHeight - collapsedHeight
            val viewHolder = layoutHost.expandViewHolder

            if (viewHolder == null) {
                ExpandListConfig.cache.remove(contentView)?.run()
                return true
            }

            val expandedView = viewHolder.requireExpandedView()
            val anim = ValueAnimator.ofFloat(0.0f, 1.0f)
            animator = anim
            // The row is set back to its old height before this frame draws, so the animation
            // starts from how the row looked before the change.
            contentView.layoutParams.height = collapsedHeight

            // When collapsing, the expanded view stays visible while the row shrinks, and
            // ExpandAnimatorListener hides it at the end.
            if (!expanding) {
                expandedView.visibility = 0
            }
            contentView.requestLayout()

            // The first match wins: the search toolbar, then the floating bottom container, then
            // the bottom navigation only while it is visible.
            val bottomView = activity.findViewById<View?>(R.id.bottom_search_toolbar_outer_container)
                ?: activity.findViewById<FloatingBottomLayout?>(R.id.floating_bottom_container)
                ?: activity.findViewById<View?>(R.id.bottom_navigation_container)?.takeIf { it.visibility == 0 }

            val overlap = getOverlapHeight(bottomView)

            if (overlap > 0) {
                val appBar = activity.findViewById<AppBarLayout?>(R.id.appbar_layout)
                if (appBar != null && !appBar.n()) {
                    appBar.x(false, true, true)
                }
            }

            // The list stays disabled until ExpandAnimatorListener re-enables it when the
            // animation ends.
            recyclerView.setEnabled(false)

            anim.addUpdateListener(
                ExpandAnimatorUpdateListener(
                    activity,
                    contentView,
                    diff,
                    collapsedHeight,
                    config,
                    expanding,
                    recyclerView,
                    this,
                    bottomView
                )
            )
            anim.addListener(
                ExpandAnimatorListener(
                    config,
                    expandedView,
                    expanding,
                    this,
                    contentView,
                    recyclerView,
                    overlap,
                    activity,
                    endAction
                )
            )

            // The motion runs for the configured duration on a linear curve.
            anim.setDuration(config.expandCollapseDuration.toLong())
            anim.setInterpolator(AnimationCurves.linearCurve)
            anim.start()

            // This frame already has the new height laid out, so it is dropped; the animator draws
            // the frames that follow.
            return false
        }

        // Reached when the row is detached or is no longer a direct child of the list. The cleanup
        // runs, and drawing goes ahead without an animation.
        ExpandListConfig.cache.remove(contentView)?.run()
        return true
    }

    override fun onViewAttachedToWindow(v: View) {
    }

    /**
     * A row detaching mid-wait or mid-animation runs the stored cleanup, if one is still cached.
     */
    override fun onViewDetachedFromWindow(v: View) {
        ExpandListConfig.cache.remove(contentView)?.run()
    }
}
