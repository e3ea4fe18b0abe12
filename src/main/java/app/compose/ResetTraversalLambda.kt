/*
 * Traversal visitor for g_2 nodes: it clears x on each node it accepts and skips the subtree of
 * any node whose a.w_2 is false.
 */
package app.compose

import app.compose.g_2
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.node.TraversableNode

class ResetTraversalLambda(arity: Int) : Lambda<Any?>(arity), (Any?) -> Any? {
    override fun invoke(node: Any?): Any? {
        node as g_2
        if (!node.a.w_2) {
            return TraversableNode.Companion.TraverseDescendantsAction.SkipSubtreeAndContinueTraversal
        }

        node.x = null
        return TraversableNode.Companion.TraverseDescendantsAction.ContinueTraversal
    }
}
