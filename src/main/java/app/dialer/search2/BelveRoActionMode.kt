/*
 * Tracks a selection action mode on the search screen and shows or hides its bottom navigation
 * bar. SearchActionModeCallback sets actionModeActive and asks findActionItemView and
 * getBottomNavigationSlot for the anchor view and slot that delete and share actions use.
 * updateBottomBarVisibility picks either an animated show or hide, or an immediate visibility
 * change, and sets the content's bottom padding. bottomBarHiding is shared with
 * BottomBarAnimationListener, which sets it when the hide animation starts and clears it when that
 * animation ends. All lateinit fields must be assigned before these methods run, or they throw
 * UninitializedPropertyAccessException.
 */
package app.dialer.search2

import android.app.Activity
import android.content.Context
import android.view.ActionMode
import android.view.View
import android.view.animation.Animation
import app.calendar.CalendarLayoutUtils
import app.Logger2 as AppLog
import app.dialer.misc.BelveRoPresenter
import app.text.DebugLog
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import com.samsung.android.dialtacts.common.widget.BorderlessRoundedCornerView
import app.callback.SelectionListener

class BelveRoActionMode(
    val context: Context,
    val searchController: BelveRoPresenter,
    val menuHelper: SelectionListener,
    val contentView: View,
    val collapsingToolbar: CollapsingToolbarLayout,
) {
    lateinit var actionModeHelper: SearchActionModeCallback
    var bottomBarHiding: Boolean = false
    lateinit var bottomNavigation: BottomNavigationView
    lateinit var bottomNavigationContainer: View
    var actionMode: ActionMode? = null
    var actionModeActive: Boolean = false
    var borderlessCornerView: BorderlessRoundedCornerView? = null
    lateinit var hideBottomBarAnimation: Animation
    lateinit var showBottomBarAnimation: Animation

    /**
     * Returns null whenever the action mode is inactive. With the bottom bar visible, it looks the
     * item up there. Otherwise a compact layout searches the toolbar, which may also yield null,
     * and a wide layout returns the toolbar itself as the anchor. context must be an Activity, or
     * the cast throws.
     */
    fun findActionItemView(itemId: Int): View? {
        if (!actionModeActive) {
            return null
        }
        return if (bottomNavigation.getVisibility() == View.VISIBLE) {
            bottomNavigation.findViewById(itemId)
        } else {
            val screenType = ContactListUtils.isCompactLayout(context as Activity)
            if (screenType) {
                collapsingToolbar.findViewById(itemId)
            } else {
                collapsingToolbar
            }
        }
    }

    // 0 while the bottom navigation is shown, 1 otherwise
    fun getBottomNavigationSlot(): Int {
        // Worked values: VISIBLE gives 1, and 1 xor 1 is 0. GONE or INVISIBLE gives 0, and 0 xor 1
        // is 1.
        val slot = if (bottomNavigation.getVisibility() == View.VISIBLE) {
            1
        } else {
            0
        }
        return slot xor 1
    }

    /**
     * The container and the bar always get the same value. GONE, not INVISIBLE, so neither takes
     * layout space when hidden.
     */
    fun setBottomBarVisible(visible: Boolean) {
        val containerVisibility = if (visible) View.VISIBLE else View.GONE
        val bnVisibility = if (visible) View.VISIBLE else View.GONE
        bottomNavigationContainer.setVisibility(containerVisibility)
        bottomNavigation.setVisibility(bnVisibility)
    }

    fun updateBottomBarVisibility(visible: Boolean, hasContent: Boolean) {
        // The flag is 1 only with no content in portrait, and only then does the code animate. In
        // every other case visibility changes at once.
        val portrait = if (!hasContent && CalendarLayoutUtils.isPortrait()) 1 else 0

        if (visible) {
            if (portrait == 0) {
                setBottomBarVisible(true)
            } else {
                // A show animation starts only while a hide is running or while the container is
                // not visible. Cancelling the hide and clearing the flag first keeps the two
                // animations from overlapping.
                if (bottomBarHiding || bottomNavigationContainer.getVisibility() != View.VISIBLE) {
                    if (bottomBarHiding) {
                        hideBottomBarAnimation.cancel()
                        bottomBarHiding = false
                    }
                    bottomNavigationContainer.startAnimation(showBottomBarAnimation)
                }
            }
        } else {
            if (portrait != 0) {
                // Any running show animation is stopped before hiding. If the container is already
                // GONE, no hide animation is played.
                showBottomBarAnimation.cancel()
                bottomNavigationContainer.clearAnimation()
                if (bottomNavigationContainer.getVisibility() != View.GONE) {
                    bottomNavigationContainer.startAnimation(hideBottomBarAnimation)
                } else {
                    setBottomBarVisible(false)
                }
            } else {
                setBottomBarVisible(false)
            }
        }

        // Padding is set here only outside portrait. In the animated path the listener also
        // changes the bottom padding, at hide start and show end.
        if (!CalendarLayoutUtils.isPortrait()) {
            DebugLog.logValue(
                "updateBottomPadding : ",
                "BelveRoActionMode",
                visible
            )

            val content = contentView
            val left = content.getPaddingLeft()
            val top = content.getPaddingTop()
            val right = content.getPaddingRight()

            val bottom = if (visible) {
                // The visible bottom inset comes from a dimension resource, read through the
                // application context.
                AppLog.getAppContext().getResources().getDimensionPixelSize(2131168153)
            } else {
                0
            }
            content.setPadding(left, top, right, bottom)
        }
    }
}
