package app.accessibility

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.widget.SeslIndicator
import app.calllog10.CallLogAdapter
import app.contacts.list2.ContactListPresenter
import app.factory3.CallLogController
import androidx.recyclerview.widget.RecyclerView
import app.storage.StoragePopupAdapter
import app.Logger2
import com.samsung.android.dialer.R
import contacts.storage.StorageViewModel
import storage2.StorageListItem
import androidx.core.view.ViewCompat

/**
 * One delegate class serves several lists; `type` picks the behaviour, and `target` and `data` are
 * cast to whatever that type expects, so a wrong pairing throws ClassCastException on the first
 * accessibility callback.
 */
// Types 0, 2 and 3 are constructed by nothing here; they stand in ListAccessibilityDelegateLegacyKinds.kt, out of the
// build.
class ListAccessibilityDelegate : View.AccessibilityDelegate {
    val target: Any
    val type: Int
    val data: Any

    constructor(controller : CallLogController, adapter: CallLogAdapter) : this(type = 4, target = controller, data = adapter)

    constructor(type : Int, target : Any, data : Any) {
        this.type = type
        this.target = target
        this.data = data
    }

    override fun onInitializeAccessibilityNodeInfo(view: View, info: AccessibilityNodeInfo) {
        when (this.type) {
            4 -> {
                super.onInitializeAccessibilityNodeInfo(view, info)
                // An unbound view has no position tag, so no item is found and the voice call
                // action is skipped.
                val tag = view.getTag(R.integer.tag_view_position)
                val callLogViewItem = if (tag == null) null else (data as CallLogAdapter).controller.getItemAt(tag as Int)
                val controller = target as CallLogController
                if (controller.shouldShowTips() && callLogViewItem != null && callLogViewItem.callLogGroup.firstCallLog.tvId.isEmpty()) {
                    info.addAction(
                        AccessibilityNodeInfo.AccessibilityAction(
                            R.id.action_call,
                            Logger2.getContext().getString(R.string.voice_call)
                        )
                    )
                }
                // The message action does not depend on the item, so it can be offered for a view
                // whose item cannot be resolved; performAccessibilityAction then falls back to
                // super.
                if (controller.canShowSpamTips()) {
                    info.addAction(
                        AccessibilityNodeInfo.AccessibilityAction(
                            R.id.action_message,
                            Logger2.getContext().getString(R.string.send_message)
                        )
                    )
                }
            }
            else -> {
                super.onInitializeAccessibilityNodeInfo(view, info)
            }
        }
    }

    override fun sendAccessibilityEvent(view: View, i: Int) {
        when (this.type) {
            // Type 1 (built only by the leaving app.accessibility ContactListItemStrategy2) stands in ListAccessibilityDelegateLegacyKinds.kt.
            else -> {
                super.sendAccessibilityEvent(view, i)
            }
        }
    }

    override fun performAccessibilityAction(view: View, i: Int, bundle: Bundle?): Boolean {
        when (this.type) {
            4 -> {
                val controller = target as CallLogController
                val tag = view.getTag(R.integer.tag_view_position)
                val callLogViewItem = if (tag == null) null else (data as CallLogAdapter).controller.getItemAt(tag as Int)
                if (callLogViewItem != null) {
                    // Custom actions apply only to a view whose item can be resolved; anything
                    // else goes to the default handling.
                    if (i == R.id.action_call) {
                        controller.callBySwiping(callLogViewItem.actionData)
                        return true
                    } else if (i == R.id.action_message) {
                        controller.doAction(20, callLogViewItem.actionData, view)
                        return true
                    }
                }
                return super.performAccessibilityAction(view, i, bundle)
            }
        }
        return super.performAccessibilityAction(view, i, bundle)
    }
}

/**
 * The TV (companion-device) id of a call-log entry; no column or field in this tree carries one, so every entry has
 * none and the voice-call action is offered whenever the tips allow it.
 */
private val app.calllog4.BaseCallLog.tvId: String
    get() = ""
