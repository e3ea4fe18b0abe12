/*
 * Gives list rows custom accessibility behaviour when kind is 2, with target a
 * ContactListItemStrategy; every other kind defers to the default View.AccessibilityDelegate. Kind
 * 2 turns click-type events into a spoken announcement chosen from the row's Boolean tag and the
 * presenter's selection counts. It adds two custom actions to each node, and performing either one
 * asks the presenter's sweep-action helper to load the sweep for the row position stored in
 * another view tag. The node actions and the action handling share the ids 2131361873 and
 * 2131361881, so they must be changed together.
 */
package app.dialer.search2

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.EditText
import app.calls.ui.ContactListItemStrategy
import app.Logger2

class ContactListAccessibilityDelegate(
    val kind: Int,
    val target: Any
) : View.AccessibilityDelegate() {
    // Kind 0 is constructed only by the older search copy (BelveRoAdapter here), kinds 1 and 3 by nothing;
    // their branches stand in ContactListAccessibilityDelegateLegacyKinds.kt.

    override fun sendAccessibilityEvent(view: View, eventType: Int) {
        val actionArg = target
        val viewHost = view
        when (kind) {
            2 -> {
                // Only event type 1 is intercepted; every other type reaches the default handling
                // unchanged.
                if (eventType == 1) {
                    val sAlternateDescriptionPrefix: String
                    val sDescriptionPrefix: String
                    val allSelected: Boolean
                    val isItemChecked: Boolean
                    val selectionObj: ContactListItemStrategy
                    selectionObj = actionArg as ContactListItemStrategy
                    if (!selectionObj.presenter.dataManageHelper.isEnabled) {
                        // The request is still read here; nothing is announced.
                        selectionObj.presenter.request
                        super.sendAccessibilityEvent(viewHost, eventType)
                    } else if (viewHost.getTag(2131427566) != null) {
                        isItemChecked = viewHost.getTag(2131427566) as Boolean
                        // allSelected becomes true once the selected count reaches the total, e.g.
                        // 5 of 5 gives true while 4 of 5 gives false.
                        allSelected = if (selectionObj.presenter.selectionPresenterHelper.selectedCount < selectionObj.presenter.selectionPresenterHelper.getTotalCount()) {
                            false
                        } else {
                            true
                        }
                        // When an announcement is made the default event is not sent, so the
                        // announcement replaces it.
                        if (isItemChecked || allSelected) {
                            sDescriptionPrefix = selectionObj.descriptionPrefix
                            viewHost.announceForAccessibility(sDescriptionPrefix)
                        } else {
                            sAlternateDescriptionPrefix = selectionObj.alternateDescriptionPrefix
                            viewHost.announceForAccessibility(sAlternateDescriptionPrefix)
                        }
                    } else {
                        super.sendAccessibilityEvent(viewHost, eventType)
                    }
                } else {
                    super.sendAccessibilityEvent(viewHost, eventType)
                }
            }
            else -> {
                super.sendAccessibilityEvent(viewHost, eventType)
            }
        }
    }

    override fun onInitializeAccessibilityNodeInfo(view: View, info: AccessibilityNodeInfo) {
        val viewHost2 = view
        val infoHost = info
        when (kind) {
            2 -> {
                // super runs first so the default node state is filled before the two custom
                // actions are appended.
                super.onInitializeAccessibilityNodeInfo(viewHost2, infoHost)
                val action = AccessibilityNodeInfo.AccessibilityAction(2131361873, Logger2.getContext().getString(2131953513))
                infoHost.addAction(action)
                val action2 = AccessibilityNodeInfo.AccessibilityAction(2131361881, Logger2.getContext().getString(2131953079))
                infoHost.addAction(action2)
            }
            else -> {
                super.onInitializeAccessibilityNodeInfo(viewHost2, infoHost)
            }
        }
    }

    override fun performAccessibilityAction(view: View, action: Int, bundle: Bundle?): Boolean {
        val holderActionArg = target
        val viewHost = view
        val actionValue = action
        val bundleValue = bundle
        when (kind) {
            2 -> {
                // The row position comes from an Int tag; without it no custom action is handled
                // and the call goes to super.
                val resultTag = viewHost.getTag(2131427569)
                var flag = false
                if (resultTag != null) {
                    val contactSectionPosition = resultTag as Int
                    val holder = holderActionArg as ContactListItemStrategy
                    flag = true

                    if (actionValue == 2131361873) {
                        // Action 2131361873 maps to sweep direction 0 and 2131361881 to direction
                        // 1; both return true, and the !! throws if the presenter has no sweep
                        // helper.
                        holder.presenter.mContactListSweepActionPresenterHelper!!.loadSweepAction(contactSectionPosition, 0)
                        return flag
                    }

                    if (actionValue == 2131361881) {
                        holder.presenter.mContactListSweepActionPresenterHelper!!.loadSweepAction(contactSectionPosition, 1)
                        return flag
                    }
                }
                flag = super.performAccessibilityAction(viewHost, actionValue, bundleValue)
                return flag
            }
            else -> {
                return super.performAccessibilityAction(viewHost, actionValue, bundleValue)
            }
        }
    }
}
