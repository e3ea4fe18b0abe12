package app.dialer.dialog

import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import app.Logger2
import app.animation.ExpandingPanel
import app.contacts.list2.ContactListPresenter
import app.contacts.ui.ContactListMenuActionManager
import app.contacts.ui.ContactListRunnable2
import app.contacts.ui.MenuAnchorController
import app.dialer.belvero.DeleteConfirmController
import app.dialer.sim.NoVideoCallDialogFragment
import app.dialer.sim.NoVoicemailNumberDialogFragment
import app.dialer.sim.SpeedDialDialogFragment
import app.dialer.ui.TwoPaneManager
import androidx.appcompat.app.AlertDialog as AlertDialog2
import app.dialogs2.AttStatusWarningDialogFragment
import app.dialogs2.DsdsVideoCallDialogFragment
import app.dialogs2.MyProfileLvcWarningDialogFragment
import app.dialogs2.SimSelectionDialogFragment
import app.dialogs2.StatusWarningDialogFragment
import app.dialogs2.VideoCallSelectionDialogFragment
import app.dialogs2.VideoCallingDialogFragment
import com.google.android.material.oneui.floatingactioncontainer.FloatingScrollManager
import app.parcel3.ConfigRefreshTask
import app.parcel4.ActionPopupWindow
import app.popup.DialogAnchorHelper
import app.phone.AppServices
import app.tasks.PairTaskDispatcher
import app.ui2.DialerUiUtils
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.samsung.android.dialtacts.common.contactdetail.view.CommunicationCardView
import com.samsung.android.dialtacts.common.contactdetail.view.ThirdPartyMessengerCardView2 as ThirdPartyMessengerCardView
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import com.samsung.android.dialtacts.common.contactslist.view.ContactListRecyclerViewManager
import speeddial.ui.SpeedDialSearchManager

/**
 * One listener class serves many targets: `type` picks the branch and fixes the runtime class
 * `target` must have, so a mismatched pair throws ClassCastException on the first layout pass. Any
 * type not listed falls to the last branch, which expects a CarouselLayoutManager.
 */
class LayoutChangeDispatcher(val type: Int, val target: Any) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        when (type) {
            0 -> {
                (target as SpamFilterTipController).updatePosition()
            }
            1 -> {
                val cardView = target as CommunicationCardView
                val popup = cardView.popupWindow
                // The popup is only handled while it is showing, so a hidden popup is never
                // reopened. It is dismissed and handed to a task that runs before the anchor's
                // next draw, which is after the new layout is in place.
                if (popup != null && popup.popupWindow.isShowing) {
                    cardView.popupWindow?.dismiss()
                    DialerUiUtils.runOnPreDraw(cardView.popupWindow?.anchorView, TaskDispatcher(17, cardView), false)
                }
            }
            3 -> {
                val cardView = target as ThirdPartyMessengerCardView
                val popup = cardView.actionPopup
                if (popup != null && popup.popupWindow.isShowing) {
                    val currentPopup = cardView.actionPopup
                    if (currentPopup != null) {
                        currentPopup.dismiss()
                        DialerUiUtils.runOnPreDraw(currentPopup.anchor, PairTaskDispatcher(8, currentPopup, cardView), false)
                    }
                }
            }
            4 -> {
                val insetsView = target as View
                // Both sides are negated heights, so this detects a height change. For example,
                // 0..100 gives -100 and 0..120 gives -120.
                if (top - bottom != oldTop - oldBottom) {
                    insetsView.requestApplyInsets()
                }
            }
            5 -> {
                NoVoicemailNumberDialogFragment.applyAnchor(target as NoVoicemailNumberDialogFragment)
            }
            6 -> {
                SpeedDialDialogFragment.applyAnchor(target as SpeedDialDialogFragment)
            }
            7 -> {
                NoVideoCallDialogFragment.applyAnchor(target as NoVideoCallDialogFragment)
            }
            8 -> {
                DeleteConfirmController.anchorDialogToView(target as DeleteConfirmController, view)
            }
            9 -> {
                val expandingPanel = target as ExpandingPanel
                val content = expandingPanel.content
                val anchor = expandingPanel.anchor
                // The drawable follows the anchor's drawing rect only while the anchor is visible.
                // A hidden anchor keeps the old bounds.
                if (anchor.visibility == View.VISIBLE) {
                    val drawable = expandingPanel.drawable
                    if (drawable != null) {
                        val rect = Rect()
                        anchor.getDrawingRect(rect)
                        drawable.setBounds(rect)
                        drawable.updateFor(anchor, null)
                    }
                }
                val layoutParams = expandingPanel.frame.layoutParams as FrameLayout.LayoutParams
                // The size includes the frame's margins. For example, a frame 300 wide with 16
                // margins on each side gives newWidth 332.
                val newWidth = right - left + layoutParams.rightMargin + layoutParams.leftMargin
                val newHeight = bottom - top + layoutParams.topMargin + layoutParams.bottomMargin
                // Only a wrap-content panel in mode 1 follows the frame's size
                if (expandingPanel.layoutMode == 1 && expandingPanel.contentLayoutWidth == -2) {
                    val contentParams = content.layoutParams as FrameLayout.LayoutParams
                    var updateSize = false
                    if (expandingPanel.contentLayoutWidth == -2 && content.measuredWidth != newWidth) {
                        // The width never drops below newWidth and may widen up to the smaller of
                        // maxContentWidth and the panel width minus both insets. For example, with
                        // newWidth 200, max 400, measured 500 and inset 20: min(400, 460) = 400,
                        // then max(200, 400) = 400.
                        contentParams.width = Math.max(newWidth, Math.min(expandingPanel.maxContentWidth, expandingPanel.measuredWidth - expandingPanel.horizontalInset * 2))
                        updateSize = true
                    }
                    // Height only grows. Content already taller than newHeight is left alone.
                    if (content.measuredHeight < newHeight) {
                        contentParams.height = newHeight
                        updateSize = true
                    }
                    // Assigning layoutParams requests another layout. Skipping the assignment when
                    // nothing changed avoids an extra layout pass from this listener.
                    if (updateSize) {
                        content.layoutParams = contentParams
                    }
                }
            }
            10 -> {
                val twoPaneManager = target as TwoPaneManager
                // Split weights are reapplied only when the width changes.
                if (right - left != oldRight - oldLeft) {
                    val paneController = twoPaneManager.getPaneController()
                    paneController.applySplitWeights(paneController.leftWeight, paneController.rightWeight)
                }
            }
            11 -> {
                val searchManager = target as SpeedDialSearchManager
                // This runs on every layout change of the listened view, even one without a size
                // change, and each call posts the hide runnable 300 ms later.
                searchManager.searchTextView.postDelayed(searchManager.hideRunnable, 300L)
            }
            12 -> {
                (target as Function0<*>).invoke()
            }
            13 -> {
                AttStatusWarningDialogFragment.applyAnchor(target as AttStatusWarningDialogFragment)
            }
            14 -> {
                DsdsVideoCallDialogFragment.applyAnchor(target as DsdsVideoCallDialogFragment)
            }
            15 -> {
                MyProfileLvcWarningDialogFragment.applyAnchor(target as MyProfileLvcWarningDialogFragment)
            }
            16 -> {
                SimSelectionDialogFragment.applyAnchor(target as SimSelectionDialogFragment)
            }
            17 -> {
                StatusWarningDialogFragment.applyAnchor(target as StatusWarningDialogFragment)
            }
            18 -> {
                VideoCallSelectionDialogFragment.applyAnchor(target as VideoCallSelectionDialogFragment)
            }
            19 -> {
                VideoCallingDialogFragment.applyAnchor(target as VideoCallingDialogFragment)
            }
            20 -> {
                val floatingBottomLayout = target as FloatingBottomLayout
                val relayoutTask = floatingBottomLayout.E0
                // Removing before posting leaves at most one pending relayout task, however many
                // layout passes happen before it runs.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    floatingBottomLayout.removeCallbacks(relayoutTask)
                    floatingBottomLayout.post(relayoutTask)
                }
            }
            21 -> {
                val floatingScrollManager = target as FloatingScrollManager
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    floatingScrollManager.updateScroll(false)
                }
            }
            22 -> {
                val actionPopup = target as ActionPopupWindow
                val popupWindow = actionPopup.popupWindow
                // Only a real resize of the popup's own content view re-shows it. The re-show is
                // skipped while the popup is animating.
                if (view == popupWindow.contentView && !popupWindow.isAnimating &&
                    (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)
                ) {
                    actionPopup.showAt(view, AppServices.getDisplayFlags(actionPopup.context))
                }
            }
            23 -> {
                DialogAnchorHelper.anchorTo(target as AlertDialog2, view)
            }
            24 -> {
                (target as MenuAnchorController).positionDeleteAnchor(view)
            }
            25 -> {
                val contactListFragment = target as ContactListFragment
                val actionModeSearchView = contactListFragment.actionModeSearchView
                // A missing search view counts as height 0.
                val totalBottomMargin = contactListFragment.calculateBottomMargin(actionModeSearchView?.height ?: 0)
                Logger2.info("ContactListFragment", "onLayoutChange totalBottomMargin " + totalBottomMargin)
                contactListFragment.setHeaderSortMode(totalBottomMargin)
            }
            26 -> {
                ContactListMenuActionManager.updateDialogAnchor(target as ContactListMenuActionManager, view)
            }
            27 -> {
                val contactListRecyclerViewManager = target as ContactListRecyclerViewManager
                // Span count is recomputed only on a width change while the presenter shows the
                // favorite card.
                if (right - left != oldRight - oldLeft && (contactListRecyclerViewManager.listController as ContactListPresenter).favoriteCardMode) {
                    contactListRecyclerViewManager.updateSpanCount()
                }
            }
            28 -> {
                (target as ContactListRunnable2).run()
            }
            else -> {
                val carouselLayoutManager = target as CarouselLayoutManager
                // The refresh is posted rather than run inline, so it runs after the current
                // layout pass finishes.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    view.post(ConfigRefreshTask(27, carouselLayoutManager))
                }
            }
        }
    }
}
