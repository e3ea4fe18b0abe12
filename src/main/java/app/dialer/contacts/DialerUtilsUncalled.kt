/*
 * Holds two helpers. findRootNode climbs parent links from a layout node's root child to the
 * topmost wrapper and returns the root node its owner holds. addSuppressedExceptions runs block
 * and attaches what it yields to exception as one suppressed throwable.
 */
package app.dialer.contacts

import app.errors.AggregatedException
import app.layout.LayoutNode
import app.layout.NodeHolder
import app.layout.NodeWrapper
import app.platform.reflect.ThrowableMethods
import app.platform.sdk.SdkVersion
import app.util.AppUtils

// DialerUtils.findRootNode and addSuppressedExceptions: called by nothing in the tree; they stand here
// unchanged, out of the build.
internal object DialerUtilsUncalled {
        fun findRootNode(coordinator: LayoutNode): LayoutNode {
            var currentCoordinator: NodeWrapper = coordinator.root.child
            while (currentCoordinator.parent()?.node != null) {
                currentCoordinator = currentCoordinator.parent()?.node!!
            }
            return (currentCoordinator.owner.value as NodeHolder).rootNode()!!
        }

        fun addSuppressedExceptions(exception: Throwable, block: () -> List<Throwable>): Boolean {
            val sdkVersion = SdkVersion.value
            // Below SDK 19 the suppressed list is read through a reflective method, falling back
            // to empty when that is missing or returns null.
            val suppressedExceptions = if (sdkVersion != null && sdkVersion < 19) {
                (ThrowableMethods.getSuppressedMethod?.invoke(exception) as Array<Throwable>?)?.toList() ?: emptyList()
            } else exception.suppressed.toList()

            // An AggregatedException already attached means nothing more is added, and false is
            // returned.
            if (suppressedExceptions.any { it is AggregatedException }) return false

            var newException: Throwable? = null
            var hasSuppressions = false

            try {
                val exceptions = block()
                hasSuppressions = exceptions.isNotEmpty()
                if (hasSuppressions) {
                    newException = AggregatedException(exceptions)
                }
            } catch (ex: Throwable) {
                // A throwing block is attached itself, but the result stays false; an empty list
                // attaches nothing.
                newException = ex
            }

            if (newException != null) AppUtils.addSuppressedSafely(exception, newException)
            return hasSuppressions
        }
}
