/*
 * Drives the contact list's bottom bar from animator callbacks. One listener class serves several
 * animations, and animationType picks which callback does work. Type 0 marks a cancelled hide.
 * Type 2 marks the start of a hide, and type 1 finishes it. Type 3 finishes a show, and any type
 * other than 0 to 3 starts one. All state passes through the owning
 * ContactListBottomNavigationManager, so a cancel seen by one listener changes what another
 * listener does when the animation ends.
 */
package app.contacts.ui

import android.animation.Animator
import android.view.View
import app.Logger2
import app.bootstrap.ListType
import app.contacts.list2.ContactListPresenter
import app.contacts.list2.ContactsPresenterBase
import app.dialer.dialog.LayoutChangeDispatcher
import androidx.recyclerview.widget.N0
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment

/**
 * Type 0 acts only on cancel, types 1 and 3 only on end, and type 2 and the fall-through types
 * only on start; onAnimationRepeat does nothing for any type.
 */
class BottomNavAnimatorListener(val owner: ContactListBottomNavigationManager, val animationType: Int) : Animator.AnimatorListener {
    private fun noopAnimationEvent1(animation: Animator) {
    }

    private fun noopAnimationEvent10(animation: Animator) {
    }

    private fun noopAnimationEvent11(animation: Animator) {
    }

    private fun noopAnimationEvent12(animation: Animator) {
    }

    private fun noopAnimationEvent13(animation: Animator) {
    }

    private fun noopAnimationEvent14(animation: Animator) {
    }

    private fun noopAnimationEvent15(animation: Animator) {
    }

    private fun noopAnimationEvent2(animation: Animator) {
    }

    private fun noopAnimationEvent3(animation: Animator) {
    }

    private fun noopAnimationEvent4(animation: Animator) {
    }

    private fun noopAnimationEvent5(animation: Animator) {
    }

    private fun noopAnimationEvent6(animation: Animator) {
    }

    private fun noopAnimationEvent7(animation: Animator) {
    }

    private fun noopAnimationEvent8(animation: Animator) {
    }

    private fun noopAnimationEvent9(animation: Animator) {
    }

    /**
     * The flag set here is read and then cleared by type 1's end callback, so a cancelled hide
     * leaves the bar where it is.
     */
    override fun onAnimationCancel(animation: Animator) {
        when (animationType) {
            0 -> {
                owner.isHideAnimationCancelled = true
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (animationType) {
            1 -> {
                Logger2.debug("ContactListFragment.ContactListBottomNavigationManager", "mHideBottomBarAnimation.onAnimationEnd")
                val manager = owner
                // A cancelled animator still receives onAnimationEnd after onAnimationCancel, so
                // the bar is hidden only when no cancel came first.
                if (!manager.isHideAnimationCancelled) {
                    manager.setBottomNavigationVisibility(false)
                }
                // Both flags are reset on every end, cancelled or not, so the next hide starts
                // clean and the bar stops counting as animating.
                manager.isHideAnimationCancelled = false
                manager.isBottomBarAnimating = false
                val helper = manager.contactListSelectionHelper
                if (helper != null) {
                    // The helper's target must be the list view; any other target throws here.
                    val fragment = helper.target as ContactListFragment
                    if (fragment.isContactListReady) {
                        // Only the phone list outside action mode gets this call, and only while
                        // floating_bottom_container is visible.
                        if (!fragment.isActionModeActive && fragment.callerType == ListType.PHONE) {
                            var view: View? = null
                            // The result serves as the activity to search; when it is null, view
                            // stays null and the call is skipped.
                            val activity = fragment.isTwoPaneMode()
                            if (activity != null) {
                                view = activity.findViewById<View>(R.id.floating_bottom_container)
                            }
                            if (view != null && view.visibility == View.VISIBLE) {
                                fragment.getContactRecyclerView().N0(true, true)
                            }
                        }
                        val bottomNav = fragment.getBottomNavigationView()
                        // Without a bottom navigation view the offset is 0. For example, a margin
                        // of 24 px and a bottom of 1000 px give 1024.
                        val bottomOffset = bottomNav?.bottom ?: 0
                        fragment.setHeaderSortMode(fragment.progressDialogController().getDimensionPixelSize(R.dimen.contact_list_margin_bottom) + bottomOffset)
                    }
                }
            }
            3 -> {
                Logger2.debug("ContactListFragment.ContactListBottomNavigationManager", "mShowBottomBarAnimation.onAnimationEnd")
                val manager = owner
                val helper = manager.contactListSelectionHelper
                if (helper != null) {
                    val fragment = helper.target as ContactListFragment
                    if (fragment.isContactListReady) {
                        // A selection left pending while the bar was moving is handed to the
                        // presenter now, and the flag is then cleared in every case.
                        if (fragment.isSelectionPending) {
                            val presenter = fragment.getContactListPresenter() as ContactListPresenter
                            presenter.gameDotHelper.onSelectionChanged(presenter.mRequest, presenter.mContactListSelectionPresenterHelper)
                        }
                        fragment.isSelectionPending = false
                        if (fragment.callerType == ListType.CONTACT_SEARCH) {
                            fragment.getContactRecyclerView().I0(false)
                        }
                        fragment.setHeaderSortMode(fragment.getListBottomPadding(0))
                        val navigationManager = fragment.bottomNavigationManager
                        val container = navigationManager?.bottomNavigationContainer as? View
                        if (container != null) {
                            // The old listener is removed before a new one is added, so repeated
                            // show animations leave exactly one dispatcher on the container.
                            val previousListener = fragment.layoutChangeListener
                            if (previousListener != null) {
                                container.removeOnLayoutChangeListener(previousListener)
                            }
                            fragment.layoutChangeListener = LayoutChangeDispatcher(25, fragment)
                            container.addOnLayoutChangeListener(fragment.layoutChangeListener)
                        }
                    }
                }
            }
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
        val animationType1 = animationType
    }

    override fun onAnimationStart(animation: Animator) {
        when (animationType) {
            0, 1 -> {
            }

            2 -> {
                Logger2.debug("ContactListFragment.ContactListBottomNavigationManager", "mHideBottomBarAnimation.onAnimationStart")
                // Set at a hide's start and cleared only by type 1's end callback.
                owner.isBottomBarAnimating = true
            }

            3 -> {
            }

            else -> {
                // The bottom layout and its first background item are made visible before the
                // bar's visibility is switched on, so the show animation runs on views that are
                // already visible.
                Logger2.debug("ContactListFragment.ContactListBottomNavigationManager", "mShowBottomBarAnimation.onAnimationStart")
                val manager = owner
                val bottomLayout = manager.bottomLayout
                if (bottomLayout != null) {
                    bottomLayout.visibility = View.VISIBLE
                }
                val itemLayout = manager.bottomLayout
                if (itemLayout != null) {
                    val view = itemLayout.findViewById<View>(R.id.floating_toolbar_item_background_start_first)
                    if (view != null) {
                        view.visibility = View.VISIBLE
                    }
                }
                manager.setBottomNavigationVisibility(true)
            }
        }
    }
}
