package pointer

import androidx.compose.ui.Modifier
import input.PointerEventState
import layout.Coordinates
import sparse.ChangeArray

/**
 * A node of a pointer hit path: one pointer-input modifier with the pointers that hit it. The
 * parent (DelegatingHolder's pointer roles) walks its children through these members.
 */
interface PointerNode {
    /** Ids of the pointers that currently hit this node; empty once they all went up. */
    val pointerIds: List<Long>

    /** The modifier node this hit path node stands for; detached when its layout left the tree. */
    val modifierNode: Modifier.Node

    /**
     * Dispatches the main pass of an event to this node and its children. Returns true when this
     * node or a child handled it.
     */
    fun onScale(changes: ChangeArray, coordinates: Coordinates, event: PointerEventState, isInBounds: Boolean): Boolean

    /** Cancels the pointers of this node and its children (the node is being dropped). */
    fun end()

    /** Drops detached nodes below this one, as the parent does for its own children. */
    fun animate()
}
