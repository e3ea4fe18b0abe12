package app.focus

import app.layout.FocusNode
import app.nodes.getFocusNode
import java.util.Comparator
import kotlin.math.max
import kotlin.math.min

/**
 * Orders focus targets by the order of the first differing nodes on their root-to-node paths.
 * Focusable targets come before non-focusable ones, and null targets throw
 * IllegalArgumentException.
 */
object FocusOrderComparator : Comparator<FocusTarget?> {
    override fun compare(o1: FocusTarget?, o2: FocusTarget?): Int {
        requireNotNull(o1) { "compare requires non-null focus targets" }
        requireNotNull(o2) { "compare requires non-null focus targets" }

        if (o1.isFocusable && o2.isFocusable) {
            val focusNode1 = o1.getFocusNode()
            val focusNode2 = o2.getFocusNode()

            // Targets on equal nodes are treated as equal.
            if (focusNode1 != focusNode2) {
                // construct the path from the root down to the first target's node
                var path1 = arrayOfNulls<FocusNode>(16)
                var path1Count = 0
                var next1 = focusNode1
                while (next1 != null) {
                    val n = path1Count + 1
                    if (path1.size < n) {
                        val oldSize = path1.size
                        // The array doubles when full, so the 17th ancestor grows it from 16 to 32
                        // slots.
                        val newArray = arrayOfNulls<FocusNode>(max(n, oldSize * 2))
                        System.arraycopy(path1, 0, newArray, 0, oldSize)
                        path1 = newArray
                    }
                    // insert at the front so that the root ends up first
                    if (path1Count != 0) {
                        // Each ancestor goes in at index 0, so the root ends up first. For a chain
                        // C -> B -> A, where A is the root, the array becomes [A, B, C].
                        System.arraycopy(path1, 0, path1, 1, path1Count)
                    }
                    path1[0] = next1
                    path1Count++
                    next1 = next1.getParent()
                }

                // construct the path from the root down to the second target's node
                var path2 = arrayOfNulls<FocusNode>(16)
                var path2Count = 0
                var next2 = focusNode2
                while (next2 != null) {
                    val n = path2Count + 1
                    if (path2.size < n) {
                        val oldSize = path2.size
                        val newArray = arrayOfNulls<FocusNode>(max(n, oldSize * 2))
                        System.arraycopy(path2, 0, newArray, 0, oldSize)
                        path2 = newArray
                    }
                    if (path2Count != 0) {
                        System.arraycopy(path2, 0, path2, 1, path2Count)
                    }
                    path2[0] = next2
                    path2Count++
                    next2 = next2.getParent()
                }

                // walk down from the root until the two paths diverge
                val lastIndex = min(path1Count - 1, path2Count - 1)
                var pathIndex = 0
                if (lastIndex >= 0) {
                    while (true) {
                        if (path1[pathIndex] != path2[pathIndex]) {
                            // Every earlier index matched, so these are the first nodes where the
                            // two paths differ.
                            return path1[pathIndex]!!.order
                                .compareTo(path2[pathIndex]!!.order)
                        }
                        if (pathIndex == lastIndex) {
                            break
                        }
                        pathIndex++
                    }
                }
                // This is reached when the shorter path is a prefix of the longer one, meaning one
                // node is an ancestor of the other.
                error("Could not find a common ancestor between the two FocusModifiers.")
            }
        } else {
            // just be consistent with the other sorts if we only have one focusable
            if (o1.isFocusable) {
                // When only one target is focusable, it sorts first.
                return -1
            } else if (o2.isFocusable) {
                return 1
            } else {
                return 0
            }
        }
        // Both targets are focusable and sit on the same node.
        return 0
    }
}
