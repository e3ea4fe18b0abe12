/*
 * Responds to layout changes of a view on behalf of one target object, and type decides what
 * target is cast to and what gets refreshed. The refreshed item is a dialog's anchor, a tip's
 * position, a popup, the split weights of two panes, an expanding panel's content size, a detail
 * view's layout or a carousel. Types 18 and 0 act on every layout pass. The other branches compare
 * the new width or height with the old one, so a pass that keeps the size does little or nothing.
 * A target of the wrong class throws ClassCastException.
 */
package app.dialer.dialog

import android.view.View
import android.graphics.Rect
import android.widget.FrameLayout
import app.dialer.ui.TwoPaneManager
import app.parcel4.ActionPopupWindow
import app.phone.AppServices
import contactdetail.ContactDetailFragment
import app.animation.ExpandingPanel
import com.google.android.material.carousel.CarouselLayoutManager
import app.parcel3.ConfigRefreshTask
import app.dialogs2.VideoCallSelectionDialogFragment

// LayoutChangeDispatcher's types 2 (the older detail fragment's height change), 9 (ExpandingPanel), 10 (TwoPaneManager), 22 (ActionPopupWindow)
// and the CarouselLayoutManager fallback (else) are constructed by nothing here; this file stays out of the build.
// Type 18 is built only by app.dialogs2.VideoCallSelectionDialogFragment, the older copy of the dialog (ImsUiManager builds
// app.videocall.dialog's), so it stands here too.
internal class LayoutChangeDispatcherLegacyKinds(val type: Int, val target: Any) : View.OnLayoutChangeListener {
    /**
     * Any type other than 18, 0, 22, 10, 9 and 2 goes to the carousel branch.
     */
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        when (type) {
            18 -> {
                VideoCallSelectionDialogFragment.reanchorDialog(target as VideoCallSelectionDialogFragment)
            }
            0 -> {
                (target as SpamFilterTipController).updatePosition()
            }
            22 -> {
                val actionPopup = target as ActionPopupWindow
                val popupWindow = actionPopup.popupWindow
                // The popup is shown again only for its own content view, only while it is not
                // animating, and only if the width or height changed. For example, a content view
                // that goes from 300x200 to 300x240 triggers it.
                if (view == popupWindow.contentView && !popupWindow.isAnimating &&
                    (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)
                ) {
                    actionPopup.showAt(view, AppServices.getDisplayFlags(actionPopup.context))
                }
            }

            10 -> {
                val twoPaneManager = target as TwoPaneManager
                // Only a width change passes the current weights back to applySplitWeights, so the
                // panes are split again against the new width and height changes are ignored.
                if (right - left != oldRight - oldLeft) {
                    val paneController = twoPaneManager.getPaneController()
                    paneController.applySplitWeights(paneController.leftWeight, paneController.rightWeight)
                }
            }

            9 -> {
                val expandingPanel = target as ExpandingPanel
                val content = expandingPanel.content
                val anchor = expandingPanel.anchor
                // The anchor's drawable is fitted to the anchor's drawing rect only while the
                // anchor is VISIBLE. A null drawable is skipped.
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
                // The frame's size is taken with its margins included: a 400x300 frame with a 16
                // px margin on every side gives newWidth 432 and newHeight 332.
                val newWidth = right - left + layoutParams.rightMargin + layoutParams.leftMargin
                val newHeight = bottom - top + layoutParams.topMargin + layoutParams.bottomMargin
                // Only a wrap-content panel in mode 1 follows the frame's size
                if (expandingPanel.layoutMode == 1 && expandingPanel.contentLayoutWidth == -2) {
                    val contentParams = content.layoutParams as FrameLayout.LayoutParams
                    var updateSize = false
                    if (expandingPanel.contentLayoutWidth == -2 && content.measuredWidth != newWidth) {
                        // The width is newWidth unless the capped space is larger. With newWidth
                        // 432, maxContentWidth 600, measuredWidth 700 and horizontalInset 40,
                        // min(600, 620) is 600 and max(432, 600) gives 600.
                        contentParams.width = Math.max(newWidth, Math.min(expandingPanel.maxContentWidth, expandingPanel.measuredWidth - expandingPanel.horizontalInset * 2))
                        updateSize = true
                    }
                    // The height only grows: content whose measured height is already at least
                    // newHeight keeps its height.
                    if (content.measuredHeight < newHeight) {
                        contentParams.height = newHeight
                        updateSize = true
                    }
                    // The layout params are assigned back only when one dimension changed, and
                    // assigning them requests a new layout.
                    if (updateSize) {
                        content.layoutParams = contentParams
                    }
                }
            }

            2 -> {
                val fragment = target as ContactDetailFragment
                // Only a height change makes the detail view update its layout.
                if (oldBottom - oldTop != bottom - top) {
                    fragment.contactDetailView.updateLayout()
                }
            }
            else -> {
                val carouselLayoutManager = target as CarouselLayoutManager
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    // The task is posted instead of run at once, so it runs after the current
                    // layout pass has finished.
                    view.post(ConfigRefreshTask(27, carouselLayoutManager))
                }
            }
        }
    }
}
