/*
 * Reacts to the bottom bar's hide and show animations, and to a photo animation, with the
 * behaviour chosen by type. The hide animation sets bottomBarHiding and drops the content's bottom
 * padding to 0 at its start; at its end it makes the bar GONE and clears the flag. The show
 * animation makes the bar visible at its start, so it is drawn while animating in. At its end it
 * notifies menuHelper and restores the bottom padding from the same dimension
 * updateBottomBarVisibility uses.
 */
package app.dialer.search2

import android.view.View
import android.view.animation.Animation
import app.Logger2 as AppLog
import com.samsung.android.dialtacts.common.contactslist.ContactListPhotoView

/**
 * type picks both the behaviour and the target's type. 0 is the hide animation and 1 the show
 * animation, both on BelveRoActionMode. Any other value means a ContactListPhotoView. A
 * mismatched target throws on the cast.
 */
class BottomBarAnimationListener(
    private val type: Int,
    private val target: Any,
) : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation) {
        when (type) {
            0 -> {
                AppLog.info("BelveRoActionMode", "mHideBottomBarAnimation.onAnimationEnd")
                val actionMode = target as BelveRoActionMode
                actionMode.setBottomBarVisible(false)
                // Clearing the flag tells updateBottomBarVisibility that no hide is pending any
                // longer.
                actionMode.bottomBarHiding = false
            }
            1 -> {
                val actionMode = target as BelveRoActionMode
                actionMode.menuHelper.onBottomBarShown()
                val view = actionMode.contentView
                val left = view.paddingLeft
                val top = view.paddingTop
                val right = view.paddingRight
                val height = AppLog.getAppContext().resources.getDimensionPixelSize(2131168153)
                view.setPadding(left, top, right, height)
            }
            else -> {
                val imageView = target as ContactListPhotoView
                // When keepPhotoVisible is true, the photo container is left as it is.
                val keepVisible = imageView.keepPhotoVisible
                if (!keepVisible) {
                    imageView.photoContainer.setVisibility(View.INVISIBLE)
                }
            }
        }
    }

    /**
     * Repeats need no handling.
     */
    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationStart(animation: Animation) {
        when (type) {
            0 -> {
                val actionMode = target as BelveRoActionMode
                actionMode.bottomBarHiding = true
                val view = actionMode.contentView
                val left = view.paddingLeft
                val top = view.paddingTop
                val right = view.paddingRight
                view.setPadding(left, top, right, 0)
            }
            1 -> {
                val actionMode = target as BelveRoActionMode
                actionMode.setBottomBarVisible(true)
            }
        }
    }
}
