/*
 * Reacts to the start and end of the contact list's bottom-bar animations. The type given at
 * construction picks the behaviour: 0 for hiding and any other value for showing. Hiding marks the
 * manager as animating and strips the list content's bottom padding at start, then hides the bar
 * at end. Showing makes the bar visible at start. At end it scrolls or collapses so the selected
 * row clears the bar, resets the selected position and restores padding. It then runs any pending
 * delete and drops the rounded corners. Every branch that reads presenter.target needs that target
 * to be a ContactListView.
 */
package app.calls.ui
import com.samsung.android.dialer.R

import android.view.animation.Animation
import app.Logger2
import app.dialer.ContextHolder
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView

/**
 * type 0 selects the hide callbacks. Every other value, not just 1, selects the show callbacks.
 */
class BottomBarAnimationListener(
    val manager: ContactListBottomNavigationManager,
    val presenter: ContextHolder,
    val type: Int
) : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation) {
        when (this.type) {
            0 -> {
                Logger2.info("ContactListFragment.ContactListBottomNavigationManager", "mHideBottomBarAnimation.onAnimationEnd")
                val manager = this.manager
                manager.setBottomNavigationVisibility(false)
                // The flag set at hide start is cleared only after the bar is gone, so it stays
                // true for the whole hide animation.
                manager.isHideAnimating = false
            }
            else -> {
                Logger2.info("ContactListFragment.ContactListBottomNavigationManager", "mShowBottomBarAnimation.onAnimationEnd")
                val contactListView = presenter.target as ContactListView
                val recyclerViewManager = contactListView.recyclerViewManager!!
                val actionModeController = contactListView.actionModeController!!
                val recyclerView = recyclerViewManager.recyclerView
                if (recyclerView != null) {
                    val appBarLayout = actionModeController.appBarLayout
                    // The branch treats the bar as expanded only when an app bar exists and its w
                    // is false. A missing app bar counts as not expanded.
                    val isExpanded = appBarLayout != null && !appBarLayout.w
                    val mode = actionModeController.mode
                    val toolbar = actionModeController.toolbar
                    val toolbarHeight = if (toolbar != null) toolbar.height else 0
                    val appBarLayout2 = actionModeController.appBarLayout
                    val expandedHeight = if (appBarLayout2 == null) 0 else appBarLayout2.height - actionModeController.appBarLayout!!.paddingBottom
                    // bottomEndPosition is the lowest y a row may reach without sitting under the
                    // bar. Example: recycler height 2000, nav height 150, expanded height 400,
                    // toolbar 120. Expanded in mode 0 gives 2000 - 150 - 400 + 120 = 1570. Any
                    // other state gives 1850.
                    val bottomEndPosition = if (isExpanded && mode == 0) {
                        (recyclerView.height - Logger2.appContext().resources.getDimensionPixelSize(R.dimen.bottom_nav_height) - expandedHeight) + toolbarHeight
                    } else {
                        recyclerView.height - Logger2.appContext().resources.getDimensionPixelSize(R.dimen.bottom_nav_height)
                    }
                    // If the selected row has no view holder, nothing scrolls, but the resets
                    // below still run.
                    val viewHolderForAdapterposition = recyclerView.findViewHolderForPosition(recyclerViewManager.selectedPosition, false)
                    if (viewHolderForAdapterposition != null) {
                        val itemView = viewHolderForAdapterposition.itemView
                        val itemBottom = itemView.y + itemView.height
                        // It acts only when the row's bottom lies past that line. With a row
                        // bottom of 1700 and a line at 1570, the overlap i2 is 130 px.
                        if (bottomEndPosition < itemBottom) {
                            val i2 = itemBottom.toInt() - bottomEndPosition
                            val appBarLayout3 = actionModeController.appBarLayout
                            // An expanded app bar is collapsed instead of scrolling by i2, since
                            // collapsing also moves the rows up.
                            if (appBarLayout3 != null && !appBarLayout3.w) {
                                actionModeController.closeAppBar()
                            } else {
                                recyclerView.scrollByOffset(0, false, i2)
                            }
                        }
                    }
                }
                // The selection is reset after each show, so the next show starts from position 0
                // unless it is set again.
                recyclerViewManager.selectedPosition = 0
                if (!ContactListUtils.isCompactLayout(contactListView.D())) {
                    contactListView.recyclerViewManager!!.updateBottomPadding()
                }
                // The pending flag is cleared just below whether or not the delete ran. The delete
                // therefore runs at most once per time the flag is set.
                if (contactListView.hasPendingSetup) {
                    val contactListPresenter = contactListView.presenter
                    val menuPresenterHelper = contactListPresenter.menuPresenterHelper
                    val request = contactListPresenter.request
                    val selectionPresenterHelper = contactListPresenter.selectionPresenterHelper
                    menuPresenterHelper.deleteSelectedContacts(request, selectionPresenterHelper)
                }
                contactListView.hasPendingSetup = false
                // For caller type 7, list scrolling is turned off after every show animation.
                if (contactListView.callerActivityType == 7) {
                    contactListView.recyclerView.setScrollEnabled(false)
                }
                val bottomModelHolder = this.manager
                bottomModelHolder.setRoundedCorners(false)
            }
        }
    }

    /**
     * Repeats are ignored for both types.
     */
    override fun onAnimationRepeat(animation: Animation) {
        when (this.type) {
            0 -> {}
            else -> {}
        }
    }

    override fun onAnimationStart(animation: Animation) {
        when (this.type) {
            0 -> {
                Logger2.info("ContactListFragment.ContactListBottomNavigationManager", "mHideBottomBarAnimation.onAnimationStart")
                this.manager.isHideAnimating = true
                val contactListView = presenter.target as ContactListView
                val recyclerViewManager = contactListView.recyclerViewManager!!
                val contentView = recyclerViewManager.contentView
                if (contentView != null) {
                    // Only the bottom padding is zeroed; left, top and right are kept. The show
                    // end restores it through updateBottomPadding unless the layout is compact.
                    contentView.setPadding(contentView.paddingLeft, contentView.paddingTop, contentView.paddingRight, 0)
                }
            }
            else -> {
                Logger2.info("ContactListFragment.ContactListBottomNavigationManager", "mShowBottomBarAnimation.onAnimationStart")
                val bottomModelHolder = this.manager
                // The bar is made visible when the show animation starts, so it can be seen while
                // it animates in.
                bottomModelHolder.setBottomNavigationVisibility(true)
            }
        }
    }
}
