/*
 * An accessibility delegate for a RecyclerView's item views, handling only mode 1. Both callbacks
 * first check the same condition on the RecyclerView and its layout manager. When it holds, the
 * layout manager fills in the node info, and a per-view delegate kept in the extra map then has
 * the first say. When it fails, only the base AccessibilityDelegateCompat behaviour runs. A mode
 * other than 1 leaves node info untouched and reports every action as unhandled.
 */
package app.profilecard

import android.os.Bundle
import android.view.View
import java.util.WeakHashMap
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate

// Mode 1 (the RecyclerView item delegate copy, whose constructor nothing calls) of the two callbacks that read RecyclerView internals; moved unchanged.
internal class ProfileCardAccessibilityDelegateLegacyKinds(private val mode: Int, private val target: Any, private val extra: Any) : AccessibilityDelegateCompat() {
    // mode 1: target is the RecyclerView's delegate, extra holds a delegate per item view
    constructor(holder: RecyclerViewAccessibilityDelegate) : this(1, holder, WeakHashMap<View, AccessibilityDelegateCompat>())

    override fun onInitializeAccessibilityNodeInfo(view: View, info: AccessibilityNodeInfoCompat) {
        when (mode) {
            1 -> {
                val recyclerView = (target as RecyclerViewAccessibilityDelegate).d
                if (!recyclerView.g0() && recyclerView.layoutManager != null) {
                    recyclerView.layoutManager!!.j0(view, info)

                    // The map is keyed by item view. A view with no entry falls back to super, so
                    // the base node info is still added on top of the layout manager's.
                    val customDelegate = (extra as MutableMap<View, AccessibilityDelegateCompat>)[view]
                    if (customDelegate != null) {
                        customDelegate.onInitializeAccessibilityNodeInfo(view, info)
                    } else {
                        super.onInitializeAccessibilityNodeInfo(view, info)
                    }
                } else {
                    super.onInitializeAccessibilityNodeInfo(view, info)
                }
            }
        }
    }

    override fun performAccessibilityAction(view: View, action: Int, args: Bundle?): Boolean {
        when (mode) {
            1 -> {
                val recyclerView = (target as RecyclerViewAccessibilityDelegate).d
                val delegates = extra as MutableMap<View, AccessibilityDelegateCompat>
                val delegate = delegates[view]
                if (!recyclerView.g0() && recyclerView.layoutManager != null) {
                    // When the view has its own delegate, that delegate alone decides the result
                    // and super is not asked. Super is used only for views without an entry.
                    if (delegate?.performAccessibilityAction(view, action, args) ?: super.performAccessibilityAction(view, action, args)) {
                        return true
                    }
                    // the layout manager performs no action of its own for the item
                    recyclerView.layoutManager!!.b.d
                    // An action that neither the per-view delegate nor super handled is reported
                    // as not performed.
                    return false
                }
                // When the condition fails, the per-view delegate is skipped entirely, even if the
                // view has one.
                return super.performAccessibilityAction(view, action, args)
            }
        }
        return false
    }
}
