/*
 * Runs after a global layout to finish work that needs measured positions. Type 0 follows
 * updateStatusBarMode(). It falls back to an opaque bar when the fragment is hidden or the card is
 * off screen, decides whether the status bar reaches this view, and then redoes padding and the
 * scroll effect. Any other type passes the create-card container's measured height to the detail
 * view as view type 1.
 */
package com.samsung.android.dialtacts.common.contactdetail.view

import android.app.Activity
import app.Logger2
import app.calendar.ScreenUtils

class ProfileCardLayoutTask(
    val controller: ProfileCardController,
    val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                with(controller) {
                    val isFragmentVisible = (fragmentHost.target as ContactDetailFragment).canShowMenuItems()
                    var statusBarVisible = true
                    if (!isFragmentVisible || isCardVisibleOnScreen()) {
                        Logger2.debug("ProfileCardController", "fragment is hidden in contacts tab.")
                        isTabletUi = true
                        restoreStatusBar()
                    }
                    val activity = context as Activity
                    // In multi-window, a view whose top is not at screen y 0 sits below the bar.
                    // For example, a lower split pane at y 1200 gets no status bar padding.
                    if (activity.isInMultiWindowMode) {
                        val location = IntArray(2)
                        contactDetailView.getLocationOnScreen(location)
                        if (location[1] != 0) {
                            statusBarVisible = false
                        }
                    } else if (ScreenUtils.isInSmallMultiWindow(activity) || isPopOverMode()) {
                        statusBarVisible = false
                    }
                    isStatusBarVisible = statusBarVisible
                    Logger2.debug("ProfileCardController", "mIsStatusBarVisible : ".plus(statusBarVisible))
                    updateContentPadding()
                    if (isPhoneUi() || isCardVisibleOnScreen()) {
                        contactDetailView.disableScrollEffect()
                    } else {
                        updateContactDetailLayout()
                    }
                }
            }
            else -> {
                controller.run {
                    val height = getCardContainer().measuredHeight
                    contactDetailView.setViewTypeAndHeight(1, height)
                    updateContactDetailLayout()
                }
            }
        }
    }
}
