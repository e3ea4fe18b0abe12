/*
 * Holds small helpers with no shared state. scaleFactor packs two float scales into one long, and
 * timesScaleFactor unpacks them to scale a packed size. Two lookups wrap a supplier in
 * Decorator.decorate and cast the result. There is a system-density dp converter and a
 * record-to-model mapping. visitSubtreeIf walks Compose modifier nodes depth-first and gives the
 * visitor only the nodes whose key and class match the start node; the node must be attached
 * first.
 */
package welnetix.search

import android.content.res.Resources
import android.util.TypedValue
import collection.MutableVector
import app.datasource.DataSourceSupplier
import decorator.Decorator
import app.support.Preconditions
import entry.EntryModel
import geometry.SizeUtils
import layout.ScaleFactorConstants
import model.SharedModel
import androidx.compose.ui.Modifier.Node
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.TraversableNode
import tv.ProviderFactory
import record.EntryRecord
import sizes.SizeFactory
import traversal.NodeTraversal

/** Packs the two scale values into one long, x in the high and y in the low 32 bits. */
fun scaleFactor(scaleX: Float, scaleY: Float): Long {
    val high = scaleX.toRawBits().toLong()
    // Masking y with 0xffffffffL keeps the sign extension of a negative y from spilling into x's
    // half; scaleFactor(1f, 2f) gives 0x3F80000040000000.
    val packed = (scaleY.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
    val classInit = ScaleFactorConstants.INIT
    return packed
}

/**
 * Builds the data source through Decorator.decorate on DataSourceSupplier(27), and the cast fails
 * if the decorated object is another type.
 */
fun getWelnetixSearchDataSource(): WelnetixSearchDataSource =
    Decorator.decorate(DataSourceSupplier(27)) as WelnetixSearchDataSource

fun getSharedModel(): SharedModel =
    Decorator.decorate(ProviderFactory(8)) as SharedModel

/**
 * Uses the system display metrics rather than a context's, and toInt truncates: 3 dp at density
 * 2.625 gives 7.875, so 7 px.
 */
fun dpToPx(dp: Int): Int =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()

fun cannotBeSavedMessage(value: Any?): String =
    "$value cannot be saved using the current SaveableStateRegistry. The default implementation only supports types which can be stored inside the Bundle. Please consider implementing a custom Saver for this class and pass it to rememberSaveable()."

/**
 * Multiplies the width by the high-half scale and the height by the low-half scale: width 100 and
 * height 50 at scales (2, 0.5) give 200 by 25. An unspecified factor raises illegalState before
 * any arithmetic.
 */
fun timesScaleFactor(size: Long, scaleFactor: Long): Long {
    val width = SizeUtils.width(size)
    val unspecified = ScaleFactorConstants.UNSPECIFIED
    if (scaleFactor == unspecified) {
        Preconditions.illegalState("ScaleFactor is unspecified")
        throw NullPointerException()
    }
    val scaledWidth = Float.fromBits((scaleFactor shr 32).toInt()) * width
    val height = SizeUtils.height(size)
    if (scaleFactor == unspecified) {
        Preconditions.illegalState("ScaleFactor is unspecified")
        throw NullPointerException()
    }
    return SizeFactory.create(scaledWidth, Float.fromBits((scaleFactor and 0xffffffffL).toInt()) * height)
}

fun toEntryModel(record: EntryRecord): EntryModel =
    EntryModel(record.first, record.second, record.third)

/**
 * Visits the nodes below [p] that have the same key and class as [p].
 * [visitor] decides whether the traversal goes on, skips the visited subtree or stops.
 */
fun visitSubtreeIf(
    p: DelegatableNode,
    visitor: (DelegatableNode) -> TraversableNode.Companion.TraverseDescendantsAction
) {
    val node = (p as Node).node
    if (!node.isAttached) {
        Preconditions.illegalState("visitSubtreeIf called on an unattached node")
        throw NullPointerException()
    }
    // The stack is LIFO, so the nodes pushed last are visited first, which makes the search
    // depth-first.
    val stack = MutableVector(arrayOfNulls<Node>(16))
    val firstChild = node.child
    // If the start node has no child in its chain, the stack is seeded by
    // NodeTraversal.addChildren; otherwise it is seeded with that first child.
    if (firstChild == null) NodeTraversal.addChildren(stack, node) else stack.add(firstChild)

    var child: Node
    var delegatedChild: MutableVector<Node?>?
    var next: Node?
    mainloop@
    while (stack.isNotEmpty()) {
        child = stack.removeAt(stack.size - 1) as Node
        // 0x40000 is the kind bit of the nodes taking part in this traversal.
        if ((child.aggregateChildKindSet and 0x40000) != 0) {
            var current: Node? = child
            // Walks the child chain of the popped node, and only entries that carry the kind bit
            // themselves are examined.
            while (current != null) {
                if ((current.kindSet and 0x40000) != 0) {
                    delegatedChild = null
                    next = current
                    // A delegating node with exactly one flagged delegate is replaced by that
                    // delegate and checked again. With several flagged delegates, all of them go
                    // into delegatedChild and are taken one at a time.
                    findLoop@ while (next != null) {
                        if (next is TraversableNode) {
                            val action =
                                if (p.key() == next.key() && p.javaClass == next.javaClass) visitor(next)
                                else TraversableNode.Companion.TraverseDescendantsAction.ContinueTraversal
                            if (action == TraversableNode.Companion.TraverseDescendantsAction.CancelTraversal) return
                            // Jumping to mainloop skips addChildren for this popped node, so
                            // nothing beneath it is pushed and the rest of its chain is left
                            // unvisited.
                            if (action == TraversableNode.Companion.TraverseDescendantsAction.SkipSubtreeAndContinueTraversal) continue@mainloop
                        } else if ((next.kindSet and 0x40000) != 0 && next is DelegatingNode) {
                            var count = 0
                            var childNext: Node? = next.delegate
                            while (childNext != null) {
                                if ((childNext.kindSet and 0x40000) != 0) {
                                    count++
                                    if (count == 1) {
                                        next = childNext
                                    } else {
                                        if (delegatedChild == null) delegatedChild = MutableVector(arrayOfNulls<Node>(16))
                                        if (next != null) {
                                            // When a second flagged delegate turns up, the first
                                            // one held in next is moved into the vector so neither
                                            // is lost.
                                            delegatedChild.add(next)
                                            next = null
                                        }
                                        delegatedChild.add(childNext)
                                    }
                                }
                                childNext = childNext.child
                            }
                            if (count == 1) continue@findLoop
                        }
                        // Whatever pop returns becomes next, and findLoop ends once it is null.
                        next = NodeTraversal.pop(delegatedChild) as Node?
                    }
                }
                current = current.child
            }
        }
        // Pushes this node's children so the depth-first search goes on below it.
        NodeTraversal.addChildren(stack, child)
    }
}
