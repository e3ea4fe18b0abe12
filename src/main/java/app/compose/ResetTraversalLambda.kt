package app.compose

import app.compose.g_2
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction as h1_2

class ResetTraversalLambda(arity: Int) : Lambda<Any?>(arity), (Any?) -> Any? {
    override fun invoke(node: Any?): Any? {
        node as g_2
        // Nodes without w_2 are skipped with their whole subtree. All other nodes have x cleared.
        if (!node.a.w_2) {
            return h1_2.SkipSubtreeAndContinueTraversal
        }

        node.x = null
        return h1_2.ContinueTraversal
    }
}
