/*
 * Removes a view pager page once an animation ends. The listener keeps the app bar view, pager and
 * page index from construction. When the animator ends, it asks the app bar to move on from that
 * page and remove it, then drops that page's indicator. The other callbacks do nothing.
 */
package app.appbar.animation

import android.animation.Animator
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.model.view.BasicViewPagerAppBarView

class AppBarPageRemovalListener(
    private val appBarView: BasicViewPagerAppBarView,
    private val viewPager: ViewPager2,
    private val pageIndex: Int
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        appBarView.run {
            moveNextAndRemove(viewPager, pageIndex)
            removeIndicator(pageIndex)
        }
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}

}
