/*
 * Reacts to the bottom bar's slide animations by adjusting the bar, the list's bottom margin and
 * the bottom sheet's panel. BottomBarController's init attaches mode 1 to the show animation and
 * mode 0 to the hide animation, and any nonzero mode takes the show path.
 */
package calllog.ui

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation

class BarAnimationListener(
    val bar: BottomBarController,
    val mode: Int
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
        // Hide path: the margin is cleared when the animation starts, and the bar itself is set to
        // GONE only when it ends.
        if (mode == 0) {
            val recyclerView = bar.list
            val layoutParams = recyclerView.getLayoutParams()
            (layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, 0)
            recyclerView.setLayoutParams(layoutParams)
        } else {
            // host.delegate is the call history fragment that owns the bar.
            val host = bar.host.delegate
            val sheet = host.bottomSheetController
            if (sheet != null) {
                val v = sheet.menuContainer
                if (v.getVisibility() == View.VISIBLE) {
                    v.startAnimation(sheet.hideAnimation)
                }
            }
            bar.bar.setVisibility(View.VISIBLE)
            val selectedPosition = bar.position
            val recyclerView = bar.list
            val holder = recyclerView.findViewHolderForLayoutPosition(selectedPosition)
            if (holder != null) {
                val view = holder.itemView
                // listOffset is the selected row's bottom edge within the list; e.g. a row at y
                // 400 with height 120 gives 520. It is left unchanged when that row is not laid
                // out.
                bar.listOffset = view.getY() + view.getHeight()
                val containerHeight = recyclerView.getHeight()
                val layoutParams = recyclerView.getLayoutParams()
                val margins = (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
                // E.g. list height 1000, bottom margin 0 and barHeight 150 give bottomOffset 850.
                bar.bottomOffset = (containerHeight + margins) - bar.barHeight
            }
        }
    }

    override fun onAnimationEnd(animation: Animation) {
        if (mode == 0) {
            bar.bar.setVisibility(View.GONE)
        } else {
            val recyclerView = bar.list
            val layoutParams = recyclerView.getLayoutParams()
            (layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, bar.barHeight)
            recyclerView.setLayoutParams(layoutParams)
            bar.marginReset = true
        }
    }

    override fun onAnimationRepeat(animation: Animation) = Unit
}
