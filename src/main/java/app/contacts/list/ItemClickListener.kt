/*
 * Handles clicks on rows of several list kinds with one listener, choosing the action by kind and
 * casting target to the matching owner. Kind 0 jumps the list to a letter's position, kind 2
 * toggles a checkbox, and kind 3 reports the clicked position to a fragment's callbacks. Any other
 * kind does nothing.
 */
package app.contacts.list

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.CheckBox
import androidx.lifecycle.b1_2
import callmessage.TemplateCallbacks as ViewCallbacks
import callmessage.callbacks
import app.callhistory.GroupCallMemberAdapter
import app.contactlist2.IndexScrollPresenter
import app.contactphoto2.ScanState
import com.samsung.android.dialer.callmessage.view.CallMessageTemplateFragment as AppBarHolder
import callmessage.CallMessageTemplateViewManager

/**
 * position indexes into the target's row or checkbox list, and target must match the cast that
 * kind selects.
 */
class ItemClickListener(
    val position: Int,
    val kind: Int,
    val target: Any,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val adapter = target as IndexLetterAdapter
                val context = adapter.owner
                // The scroll position comes from the ScanState at this row, not from the row index
                // itself.
                val ascPosition = (adapter.items[position] as ScanState).position
                val scrollHandler = context.scrollHandler
                // The scroll handler's visibility is set to 0 before the jump to the letter's
                // position.
                scrollHandler.updateScrollVisibility(0)
                IndexScrollPresenter.scrollTo(ascPosition, context.chnIndexScroll)
            }

            // Kind 1 (cover-screen search item binder) and the default (SearchUiState dropdown) are constructed by nothing
            // here: ItemClickListenerLegacyKinds.kt.

            2 -> {
                // The c list of the target must hold a CheckBox at position; any other element
                // fails the cast.
                val sourceState = (target as b1_2).c as ArrayList<*>
                (sourceState[position] as CheckBox).toggle()
                (sourceState[position] as CheckBox).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED)
            }

            3 -> {
                val adapter = target as GroupCallMemberAdapter
                val templateViewManager = adapter.callback
                // With no callback set, the click is ignored. Otherwise the presenter's view must
                // be the template fragment, whose callbacks receive the position.
                if (templateViewManager != null) {
                    (templateViewManager.presenter.view as AppBarHolder).callbacks
                        .onProgress(position)
                }
            }

        }
    }
}
