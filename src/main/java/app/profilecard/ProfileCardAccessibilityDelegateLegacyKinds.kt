package app.profilecard

import android.os.Bundle
import android.view.View
import java.util.WeakHashMap
import androidx.core.view.AccessibilityDelegateCompat as b_2
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat as d_2
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate as t1

// Mode 1 (the RecyclerView item delegate copy, whose constructor nothing calls) of the two callbacks that read RecyclerView internals; moved unchanged.
internal class ProfileCardAccessibilityDelegateLegacyKinds(private val mode: Int, private val target: Any, private val extra: Any) : b_2() {
    // mode 1: target is the RecyclerView's delegate, extra holds a delegate per item view
    constructor(holder: t1) : this(1, holder, WeakHashMap<View, b_2>())

    override fun onInitializeAccessibilityNodeInfo(view: View, info: d_2) {
        when (mode) {
            1 -> {
                val recyclerView = (target as t1).d
                // If g0() is true or there is no layout manager, only the platform node info is
                // filled in.
                if (!recyclerView.g0() && recyclerView.layoutManager != null) {
                    // The layout manager fills the node first, then the item delegate or platform
                    // adds to it.
                    recyclerView.layoutManager!!.j0(view, info)

                    val customDelegate = (extra as MutableMap<View, b_2>)[view]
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
                val recyclerView = (target as t1).d
                val delegates = extra as MutableMap<View, b_2>
                val delegate = delegates[view]
                if (!recyclerView.g0() && recyclerView.layoutManager != null) {
                    // The item delegate, or the default when none is stored, gets the action
                    // first; true ends handling here.
                    if (delegate?.performAccessibilityAction(view, action, args) ?: super.performAccessibilityAction(view, action, args)) {
                        return true
                    }
                    // the layout manager performs no action of its own for the item
                    recyclerView.layoutManager!!.b.d
                    return false
                }
                return super.performAccessibilityAction(view, action, args)
            }
        }
        return false
    }
}
