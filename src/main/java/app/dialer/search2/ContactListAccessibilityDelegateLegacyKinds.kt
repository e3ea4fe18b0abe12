/*
 * An accessibility delegate whose kind adds behavior to one override each: kind 0 swaps click
 * events for an on or off announcement, kind 3 labels the node by the search bar's text field, and
 * kind 1 runs extra steps on click actions. All other kinds and events fall through to the default
 * View.AccessibilityDelegate handling. Target is cast per kind, so a mismatch throws
 * ClassCastException.
 */
package app.dialer.search2

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.EditText
import androidx.picker.widget.C_2
import searchbar.SearchBarHolder

// ContactListAccessibilityDelegate's kind 0 (constructed only by the older search copy, BelveRoAdapter here)
// and kinds 1 and 3 (constructed by nothing), moved here unchanged; this file stays out of the build.
internal class ContactListAccessibilityDelegateLegacyKinds(
    val kind: Int,
    val target: Any
) : View.AccessibilityDelegate() {

    override fun sendAccessibilityEvent(view: View, eventType: Int) {
        val actionArg = target
        val viewHost = view
        when (kind) {
            0 -> {
                // Event type 1 is AccessibilityEvent.TYPE_VIEW_CLICKED. With accessibility
                // enabled, the view's tag, which must be a Boolean, picks the on or off text, and
                // the click event itself is not sent. With accessibility off, the default send
                // runs.
                if (eventType == 1) {
                    val labelOn: String
                    val callLogJoiner = actionArg as CallLogJoiner
                    if (callLogJoiner.controller.isAccessibilityEnabled) {
                        if ((viewHost.getTag() as Boolean)) {
                            labelOn = callLogJoiner.onAnnouncement
                            viewHost.announceForAccessibility(labelOn)
                        } else {
                            labelOn = callLogJoiner.offAnnouncement
                            viewHost.announceForAccessibility(labelOn)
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
            3 -> {
                super.onInitializeAccessibilityNodeInfo(viewHost2, infoHost)
                // When the text input layout has no edit text, the node is left without a label
                // and the default node info stands.
                val editText: EditText? = (target as SearchBarHolder).textInputLayout.editText
                if (editText != null) {
                    info.setLabeledBy(editText)
                }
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
            1 -> {
                // Action 16 is AccessibilityNodeInfo.ACTION_CLICK. The extra steps run before the
                // default handling, not instead of it, and the default result is what is returned.
                if (actionValue == 16) {
                    val picker = holderActionArg as C_2
                    picker.e.selectAll()
                    picker.x()
                }
                return super.performAccessibilityAction(viewHost, actionValue, bundleValue)
            }
            else -> {
                return super.performAccessibilityAction(viewHost, actionValue, bundleValue)
            }
        }
    }
}
