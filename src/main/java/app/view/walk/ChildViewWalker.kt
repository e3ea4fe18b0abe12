package app.view.walk

import android.view.View
import android.view.ViewGroup

// Yields every child of the root, each followed by its own descendants (depth-first).
internal fun ChildViewWalker(root: ViewGroup): Sequence<View> {
    // Nothing is visited until the sequence is iterated, and the root itself is never yielded.
    return sequence {
        val childCount = root.childCount
        var index = 0
        while (index < childCount) {
            val child = root.getChildAt(index)
            yield(child)
            val nested = child as? ViewGroup
            if (nested != null) {
                // Recursion places each subtree directly after its parent.
                yieldAll(ChildViewWalker(nested))
            }
            index += 1
        }
    }
}
