/*
 * Forwards Android layout-change callbacks to many different owners through one listener class.
 * The integer `type` picks a branch in onLayoutChange, and `target` is cast to the class that
 * branch expects. Most branches do one of two things. Some re-anchor a dialog or popup to the view
 * that moved. Others re-run sizing work only when the view's width or height really changed. The
 * popup branches dismiss a showing popup and then defer follow-up work until before the anchor's
 * next draw, so that work sees the finished layout.
 */
package app.dialer.dialog

import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import app.Logger2
import app.contacts.list2.ContactListPresenter
import app.contacts.ui.ContactListMenuActionManager
import app.contacts.ui.ContactListRunnable2
import app.contacts.ui.MenuAnchorController
import app.dialer.belvero.DeleteConfirmController
import app.dialer.sim.NoVideoCallDialogFragment
import app.dialer.sim.NoVoicemailNumberDialogFragment
import app.dialer.sim.SpeedDialDialogFragment
import app.dialer.ui.TwoPaneManager
import androidx.appcompat.app.AlertDialog
import app.dialogs2.AttStatusWarningDialogFragment
import app.dialogs2.DsdsVideoCallDialogFragment
import app.dialogs2.MyProfileLvcWarningDialogFragment
import app.dialogs2.SimSelectionDialogFragment
import app.dialogs2.StatusWarningDialogFragment
import app.dialogs2.VideoCallingDialogFragment
import com.google.android.material.oneui.floatingactioncontainer.FloatingScrollManager
import app.parcel4.ActionPopupWindow
import app.popup.DialogAnchorHelper
import app.phone.AppServices
import app.calllog.TaskDispatcher as PairTaskDispatcher
import app.ui2.DialerUiUtils
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.samsung.android.dialtacts.common.contactdetail.view.CommunicationCardView
import com.samsung.android.dialtacts.common.contactdetail.view.ThirdPartyMessengerCardView2
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import app.calls.ui.ContactListRecyclerViewManager
import speeddial.ui.SpeedDialSearchManager

/**
 * One listener class serves many targets: `type` picks the branch and fixes the runtime class
 * `target` must have, so a mismatched pair throws ClassCastException on the first layout pass. Any
 * type not listed does nothing (types 2, 9, 10, 22 and the CarouselLayoutManager fallback, built by
 * nothing here, and type 0, built only by the unconstructed SpamFilterTipController, stand in
 * LayoutChangeDispatcherLegacyKinds.kt).
 */
class LayoutChangeDispatcher(val type: Int, val target: Any) : View.OnLayoutChangeListener {
    /**
     * Size-gated branches (20, 21, 27) subtract edges to get dimensions, so a pure move is
     * skipped. Example: the old horizontal span is 0..100 and the new one is 10..110, so the width
     * is 100 both times and nothing runs.
     */
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        when (type) {
            1 -> {
                val cardView = target as CommunicationCardView
                val popup = cardView.popupWindow
                // Acts only when the card has a popup that is currently showing, so a hidden or
                // absent popup is not touched by a layout pass.
                if (popup != null && popup.popupWindow.isShowing) {
                    cardView.popupWindow?.dismiss()
                    // TaskDispatcher kind 17 is queued on the popup's anchor view with the card as
                    // its target. Because of this, the follow-up runs before the next draw, after
                    // this layout pass has finished.
                    DialerUiUtils.runOnPreDraw(cardView.popupWindow?.anchorView, TaskDispatcher(17, cardView), false)
                }
            }
            3 -> {
                val cardView = target as ThirdPartyMessengerCardView2
                val popup = cardView.actionPopup
                if (popup != null && popup.popupWindow.isShowing) {
                    // actionPopup is read again and held in a local, so the dismiss and the
                    // deferred task work on the same popup instance.
                    val currentPopup = cardView.actionPopup
                    if (currentPopup != null) {
                        currentPopup.dismiss()
                        DialerUiUtils.runOnPreDraw(currentPopup.anchor, PairTaskDispatcher(8, currentPopup, cardView), false)
                    }
                }
            }
            4 -> {
                val insetsView = target as View
                // top - bottom is the negated height, so this compares heights only. Example: the
                // old vertical span is 0..500 and the new one is 0..450, giving -500 against -450,
                // so insets are requested. A change in width alone does nothing here.
                if (top - bottom != oldTop - oldBottom) {
                    insetsView.requestApplyInsets()
                }
            }
            5 -> {
                // Types 5–7, 13–17 and 19 pass only the fragment to its static helper. Types 8,
                // 23, 24 and 26 also pass `view`, the view whose layout changed.
                NoVoicemailNumberDialogFragment.applyAnchor(target as NoVoicemailNumberDialogFragment)
            }
            6 -> {
                SpeedDialDialogFragment.applyAnchor(target as SpeedDialDialogFragment)
            }
            7 -> {
                NoVideoCallDialogFragment.applyAnchor(target as NoVideoCallDialogFragment)
            }
            8 -> {
                DeleteConfirmController.updateAnchor(target as DeleteConfirmController, view)
            }
            11 -> {
                val searchManager = target as SpeedDialSearchManager
                // hideRunnable runs 300 ms after this layout pass, through the search text view's
                // message queue.
                searchManager.searchTextView.postDelayed(searchManager.hideRunnable, 300L)
            }
            // Runs a plain no-argument lambda on every layout pass, whatever changed, and discards
            // its result.
            12 -> {
                (target as Function0<*>).invoke()
            }
            13 -> {
                AttStatusWarningDialogFragment.updateAnchor(target as AttStatusWarningDialogFragment)
            }
            14 -> {
                DsdsVideoCallDialogFragment.reattachAnchor(target as DsdsVideoCallDialogFragment)
            }
            15 -> {
                MyProfileLvcWarningDialogFragment.updateAnchor(target as MyProfileLvcWarningDialogFragment)
            }
            16 -> {
                SimSelectionDialogFragment.reattachAnchor(target as SimSelectionDialogFragment)
            }
            17 -> {
                StatusWarningDialogFragment.reanchorDialog(target as StatusWarningDialogFragment)
            }
            19 -> {
                VideoCallingDialogFragment.reanchorDialog(target as VideoCallingDialogFragment)
            }
            20 -> {
                val floatingBottomLayout = target as FloatingBottomLayout
                val relayoutTask = floatingBottomLayout.E0
                // Checks whether width or height changed.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    // The task is removed before it is posted again, so at most one copy is
                    // pending. Example: three resizes before the queue drains lead to a single
                    // run.
                    floatingBottomLayout.removeCallbacks(relayoutTask)
                    floatingBottomLayout.post(relayoutTask)
                }
            }
            21 -> {
                val floatingScrollManager = target as FloatingScrollManager
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    // updateScroll(false) runs only when the size changed, not when the view
                    // merely moved.
                    floatingScrollManager.updateScroll(false)
                }
            }
            23 -> {
                DialogAnchorHelper.anchorTo(target as AlertDialog, view)
            }
            24 -> {
                (target as MenuAnchorController).positionDeleteAnchor(view)
            }
            25 -> {
                val contactListFragment = target as ContactListFragment
                val actionModeSearchView = contactListFragment.actionModeSearchView
                // When there is no action-mode search view, 0 is passed as its height. This branch
                // runs on every layout pass, whether or not the size changed.
                val totalBottomMargin = contactListFragment.calculateBottomMargin(actionModeSearchView?.height ?: 0)
                Logger2.info("ContactListFragment", "onLayoutChange totalBottomMargin " + totalBottomMargin)
                contactListFragment.setHeaderSortMode(totalBottomMargin)
            }
            26 -> {
                ContactListMenuActionManager.updateDialogAnchor(target as ContactListMenuActionManager, view)
            }
            27 -> {
                val contactListRecyclerViewManager = target as ContactListRecyclerViewManager
                // Only a change in width counts, and only while favoriteCardMode is on. A change
                // in height alone never recounts the spans.
                if (right - left != oldRight - oldLeft && contactListRecyclerViewManager.listController.favoriteCardMode) {
                    contactListRecyclerViewManager.updateSpanCount()
                }
            }
            // Runs the runnable directly inside the layout callback, not posted.
            28 -> {
                (target as ContactListRunnable2).run()
            }
        }
    }
}

/** The contact list's action-mode search view (its getter under the name type 25 reads). */
private val ContactListFragment.actionModeSearchView get() = getActionModeSearchView()

/** The view a shown action popup hangs from; the re-show (TaskDispatcher kind 8) runs before its next draw. */
private val ActionPopupWindow.anchor: View? get() = anchorView
