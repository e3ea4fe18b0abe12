/*
 * Splits a horizontal layout between a list pane and a detail pane, with a draggable bar between
 * them, by setting LinearLayout weights. bindPanes must run first: it finds the bar and its
 * pressed overlay inside the given view, stores both panes, sets starting weights on fold devices
 * or wide windows, and registers itself as the bar's touch listener. Dragging the bar turns the
 * finger's offset into a new weight pair, and setPaneWeights stores that pair and applies it to
 * both panes. The visibility methods show the bar only when both panes are shown. hasPanes and
 * guideView let callers check the lateinit fields before using them.
 */
package app.intent
import android.view.ViewGroup
import com.samsung.android.dialer.R

import android.content.Context
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.common.DeviceSpecHolder
import app.Logger2
import app.text.DebugLog
import java.util.Locale

class TwoPaneController : android.view.View.OnTouchListener {
    lateinit var splitBar: FrameLayout
    lateinit var splitBarPressed: android.view.View
    lateinit var leftPane: android.view.View
    lateinit var rightPane: android.view.View
    /**
     * Read once in bindPanes from the default locale; it flips the sign of the drag offset in
     * onTouch.
     */
    var isRtl = false
    /**
     * x of the last ACTION_DOWN in the bar's own coordinates; ACTION_MOVE measures against it and
     * never updates it.
     */
    var downX = 0f
    /**
     * The last weights passed to setPaneWeights; on a narrow non-fold window they stay 0 until the
     * first drag.
     */
    var leftWeight = 0f
    var rightWeight = 0f

    fun bindPanes(view: android.view.View, leftPane: android.view.View, rightPane: android.view.View) {
        // The !! throws if the view has no such child, so the layout must contain both ids.
        splitBar = view.findViewById<FrameLayout>(R.id.splitBar)!!
        splitBarPressed = view.findViewById<View>(R.id.splitBarPressed)!!
        this.leftPane = leftPane
        this.rightPane = rightPane
        // Fold devices always get starting weights; other devices get them only when the window is
        // at least large_window_size_layout wide, and otherwise keep the inflated layout params.
        if (DeviceSpecHolder.spec.isFold) {
            setPaneWeights(
                leftPane.getResources().getInteger(R.integer.fold_inbox_list_weight).toFloat(),
                rightPane.getResources().getInteger(R.integer.fold_inbox_detail_weight).toFloat()
            )
        } else {
            val context = splitBar.getContext()
            if (context.getResources().getDisplayMetrics().widthPixels >= context.getResources().getDimensionPixelSize(R.dimen.large_window_size_layout)) {
                setPaneWeights(
                    leftPane.getResources().getInteger(R.integer.grid_inbox_list_weight).toFloat(),
                    rightPane.getResources().getInteger(R.integer.grid_inbox_detail_weight).toFloat()
                )
            }
        }
        splitBar.setOnTouchListener(this)
        // getLayoutDirectionFromLocale returns View.LAYOUT_DIRECTION_RTL, which is 1, for
        // right-to-left locales.
        isRtl = 1 == TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
    }

    /**
     * The split bar's pressed-state guide, or null before bindPanes has run.
     */
    val guideView: View?
        get() = if (::splitBarPressed.isInitialized) splitBarPressed else null

    /**
     * Whether bindPanes has run, so both panes are known.
     */
    fun hasPanes(): Boolean = ::leftPane.isInitialized && ::rightPane.isInitialized

    /**
     * A single-pane state with the list hidden; setDetailPaneVisibility uses it to hide the bar.
     */
    fun isOnlyRightPaneVisible(): Boolean {
        return leftPane.getVisibility() == View.GONE && rightPane.getVisibility() == View.VISIBLE
    }

    fun setDetailPaneVisibility(visible: Boolean) {
        DebugLog.infoWithFlag("setDetailPaneVisibility : ", "TwoPaneController", visible)
        rightPane.setVisibility(if (visible) View.VISIBLE else View.GONE)
        // rightPane was just set, so with visible true this check comes down to leftPane not being
        // GONE; an INVISIBLE list pane still shows the bar.
        splitBar.setVisibility(if (visible && !isOnlyRightPaneVisible()) View.VISIBLE else View.GONE)
    }

    fun setPaneWeights(f: Float, f2: Float) {
        leftWeight = f
        rightWeight = f2
        // Width 0 with a weight lets the parent share its width by the ratio of the weights, so 40
        // and 60 give 40% and 60% of the space.
        leftPane.setLayoutParams(LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, f))
        rightPane.setLayoutParams(LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, f2))
    }

    fun setTwoPaneVisibility(left: Boolean, right: Boolean) {
        Logger2.info("TwoPaneController", "setTwoPaneVisibility : " + left + " , " + right)
        leftPane.setVisibility(if (left) View.VISIBLE else View.GONE)
        rightPane.setVisibility(if (right) View.VISIBLE else View.GONE)
        // With only one pane shown there is no boundary to drag, so the bar is hidden.
        splitBar.setVisibility(if (left and right) View.VISIBLE else View.GONE)
    }

    fun updatePaneLayout(context: Context) {
        val spec = DeviceSpecHolder.spec
        // On fold devices padding and bar width are left as they are.
        if (!spec.isFold) {
            val layoutParams = splitBar.getLayoutParams()
            // Tablet padding needs both a window at least large_window_size_layout wide and
            // spec.isTabletUi; if either fails, both paddings are reset to 0.
            if (context.resources.displayMetrics.widthPixels >= context.resources.getDimensionPixelSize(R.dimen.large_window_size_layout) && spec.isTabletUi(context)) {
                rightPane.setPaddingRelative(0, 0, context.resources.getDimensionPixelSize(R.dimen.tablet_detail_left_padding), 0)
                leftPane.setPaddingRelative(context.resources.getDimensionPixelSize(R.dimen.tablet_list_right_padding), 0, 0, 0)
                layoutParams?.width = context.resources.getDimensionPixelSize(R.dimen.splitbar_margin_tablet)
            } else {
                rightPane.setPaddingRelative(0, 0, 0, 0)
                leftPane.setPaddingRelative(0, 0, 0, 0)
                layoutParams?.width = context.resources.getDimensionPixelSize(R.dimen.splitbar_margin)
            }
            // Setting the params again makes the bar lay itself out with its changed width.
            splitBar.setLayoutParams(layoutParams)
        }
    }

    override fun onTouch(v: android.view.View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                splitBarPressed.setVisibility(View.VISIBLE)
                downX = event.x
            }
            MotionEvent.ACTION_UP -> {
                splitBarPressed.setVisibility(View.GONE)
            }
            MotionEvent.ACTION_MOVE -> {
                val leftWidth = leftPane.width.toFloat()
                val rightWidth = rightPane.width.toFloat()
                // In RTL the panes are laid out in reverse order, so a move to the left widens
                // leftPane.
                val moveX = if (isRtl) downX - event.x else event.x - downX
                val total = 100f
                // With leftWidth 400, rightWidth 600 and the finger 100 px past downX, this gives
                // (100 + 400) / 1000 * 100 = 50, so both panes become 50.
                var newLeftWeight = (moveX + leftWidth) / (leftWidth + rightWidth) * total
                // Keep each pane at no less than 30 percent of the total width
                if (newLeftWeight < 30f) {
                    newLeftWeight = 30f
                }
                var newRightWeight = total - newLeftWeight
                // A left weight above 70 leaves the right under 30, so the pair is pinned to 70
                // and 30; every result lies between 30/70 and 70/30 and sums to 100.
                if (newRightWeight < 30f) {
                    newRightWeight = 30f
                    newLeftWeight = 70f
                }
                setPaneWeights(newLeftWeight, newRightWeight)
            }
        }
        // Returning true for every event keeps the rest of the gesture, including MOVE and UP,
        // coming to this listener.
        return true
    }
}
