/*
 * Bundles many zero-argument callbacks into one bound function reference: the integer kind set at
 * construction decides which type invoke casts the receiver to and which action it runs. The
 * actions are: shutting down a RoomDatabase, refreshing back-callback and activity state, posting
 * item updates, a three-pass focus invalidation flush over a FocusInvalidationManager, app-bar
 * queries on a ContactListAppBarBinder, content-capture session creation for a View, and focus
 * clearing or updates on an InteropViewHolder. Control always enters through invoke and leaves
 * with a branch result, Unit or an exception. invoke keeps no state of its own between calls;
 * everything it changes lives in the receiver.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package androidx.room

import android.view.View
import androidx.compose.ui.focus.FocusOwnerImpl
import app.dialer.main.DialtactsAppBarManager as AppBarManager
import backpress.BackCallbackDispatcher
import capture.ContentCaptureHelper
import capture.ContentCaptureSessionProvider
import capturebridge.ContentCaptureSessionWrapper
import com.samsung.android.dialer.DialtactsActivity
import contactlist.ContactListAppBarBinder
import errors.ErrorHelpers
import focus.FocusEventDispatch
import focus.FocusInvalidationManager
import focus.FocusStateValue
import focus.FocusTargetNode
import interop.InteropViewHolder
import kotlin.jvm.internal.FunctionReference
import kotlinx.coroutines.cancel
import modifier.ModifierNode
import nodekinds.DelegatingModifierNode
import nodekinds.FocusEventNode
import tracking.ItemTracker
import tracking.ItemUpdateTask
import traversal.NodeTraversal
import vectors.GrowableVector

/**
 * Bound function reference whose target is selected by [kind].
 */
class ActionDispatchFunction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val kind: Int
) : FunctionReference(arity, receiver, owner, name, signature, flags), () -> Any? {

    /**
     * Dispatches on kind and casts receiver to the type that branch expects, so a receiver of
     * another type ends in ClassCastException. Branches that produce a value return it directly;
     * the others fall through to the final return of Unit. Any kind outside 0 to 14 reaches the
     * else branch, which treats receiver as an InteropViewHolder.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Shutdown runs in a fixed order: the coroutine scope is cancelled first, then the
                // invalidation tracker is stopped, and only then is the connection manager closed.
                val db = receiver as RoomDatabase
                db.coroutineScope.cancel(null)
                db.invalidationTracker.stop()
                db.connectionManager.close()
            }
            // Kinds 1 and 2 run the same action on a BackCallbackDispatcher.
            1 -> (receiver as BackCallbackDispatcher).updateEnabledCallbacks()
            2 -> (receiver as BackCallbackDispatcher).updateEnabledCallbacks()
            3 -> {
                val tracker = receiver as ItemTracker
                // When currentPosition returns -1 nothing is posted; otherwise the task is built
                // with the itemId value read at this point.
                if (tracker.currentPosition() != -1) {
                    val itemId = tracker.itemId
                    tracker.post(ItemUpdateTask(tracker, itemId))
                }
            }
            4 -> {
                // Flushes pending focus work in three passes over the manager's collections.
                // Properties nodes yield the focus targets found in and beneath them. Event nodes
                // are either notified directly or have their collected targets recorded as
                // invalidated. Each collected target is then re-evaluated. Each set is cleared
                // right after its own pass, and onInvalidated runs once all of them are cleared.
                val manager = receiver as FocusInvalidationManager
                val focusEventNodes = manager.focusEventNodes
                val invalidatedTargets = manager.invalidatedFocusEventTargets
                val focusTargetNodes = manager.focusTargetNodes
                val focusPropertiesNodes = manager.focusPropertiesNodes

                // Each metadata word packs eight slot bytes; a byte below 0x80 marks an occupied slot.
                val propertiesElements = focusPropertiesNodes.elements
                val propertiesMetadata = focusPropertiesNodes.metadata
                // Groups run from 0 to size minus 2, so the final metadata word is never read as a
                // group; a negative value means there is no group to scan.
                val propertiesLastIndex = propertiesMetadata.size - 2
                if (propertiesLastIndex >= 0) {
                    var group = 0
                    while (true) {
                        var slots = propertiesMetadata[group]
                        // Per byte, the mask keeps the top bit only when the top bit is set and
                        // the lowest bit is clear. The comparison is unequal as soon as one byte
                        // breaks that pattern, so a word whose bytes all match it is skipped
                        // without visiting its slots.
                        if ((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                            // Gives 8 for every group before the last and 7 for the last one: with
                            // lastIndex 2, group 0 gives 8 - ((-2).inv() ushr 31) = 8 - 0 = 8,
                            // while group 2 gives 8 - ((0).inv() ushr 31) = 8 - 1 = 7.
                            val slotCount = 8 - ((group - propertiesLastIndex).inv() ushr 31)
                            for (slot in 0 until slotCount) {
                                // The low byte describes the current slot; shifting slots right by
                                // 8 after each slot brings the next slot's byte down.
                                if ((slots and 0xffL) < 128L) {
                                    // The element index is the group times 8 plus the slot, so
                                    // group 2, slot 3 reads element 19.
                                    val propertiesNode = propertiesElements[(group shl 3) + slot] as ModifierNode
                                    val selfNode = propertiesNode.node
                                    // Detached properties nodes are skipped, but the clear after
                                    // this pass still removes them.
                                    if (selfNode.isAttached) {
                                        var buffer: GrowableVector<ModifierNode>? = null
                                        // Walks the node's own delegation chain and collects every
                                        // FocusTargetNode it reaches. The buffer is allocated only
                                        // when a delegating node has more than one matching
                                        // delegate.
                                        var childNode: ModifierNode? = selfNode
                                        while (childNode != null) {
                                            if (childNode is FocusTargetNode) {
                                                focusTargetNodes.add(childNode)
                                            } else if ((childNode.kindSet and 0x400) != 0 && childNode is DelegatingModifierNode) {
                                                var delegateCount = 0
                                                // Delegates are visited by following child links,
                                                // starting from the node's delegate.
                                                var delegate: ModifierNode? = childNode.delegate
                                                while (delegate != null) {
                                                    if ((delegate.kindSet and 0x400) != 0) {
                                                        // The first matching delegate becomes the next node
                                                        // directly. From the second match on, the pending
                                                        // first delegate and each further match are pushed
                                                        // to the buffer, and childNode is nulled so it is
                                                        // not pushed twice.
                                                        if (++delegateCount == 1) {
                                                            childNode = delegate
                                                        } else {
                                                            if (buffer == null) {
                                                                buffer = GrowableVector(arrayOfNulls<ModifierNode>(16))
                                                            }
                                                            if (childNode != null) {
                                                                buffer.add(childNode)
                                                                childNode = null
                                                            }
                                                            buffer.add(delegate)
                                                        }
                                                    }
                                                    delegate = delegate.child
                                                }
                                                // With exactly one matching delegate, the loop
                                                // re-examines that delegate without popping. With
                                                // zero or several, it falls through to pop, and the
                                                // walk ends once pop yields null.
                                                if (delegateCount == 1) {
                                                    continue
                                                }
                                            }
                                            childNode = NodeTraversal.pop(buffer)
                                        }

                                        // The node must still be attached before its children are
                                        // scanned; otherwise IllegalStateException is thrown.
                                        val attachedNode = propertiesNode.node
                                        if (!attachedNode.isAttached) {
                                            throw IllegalStateException("visitChildren called on an unattached node")
                                        }
                                        // This is an explicit stack of branch roots. It starts
                                        // with the node's own child, or, when there is none, with
                                        // whatever NodeTraversal.addChildren pushes for the node.
                                        val branches = GrowableVector(arrayOfNulls<ModifierNode>(16))
                                        val firstChild = attachedNode.child
                                        if (firstChild == null) {
                                            NodeTraversal.addChildren(branches, attachedNode)
                                        } else {
                                            branches.add(firstChild)
                                        }
                                        while (branches.isNotEmpty()) {
                                            // Removing from the end makes the branch scan last-in,
                                            // first-out.
                                            val branchRoot = branches.removeAt(branches.size - 1)
                                            // When aggregateChildKindSet lacks bit 0x400, the
                                            // chain from branchRoot is not walked, and only what
                                            // addChildren pushes for it is scanned later.
                                            if ((branchRoot.aggregateChildKindSet and 0x400) == 0) {
                                                NodeTraversal.addChildren(branches, branchRoot)
                                                continue
                                            }
                                            // Walks down the chain to the first node with bit
                                            // 0x400, collects targets from it and its delegates as
                                            // above, then breaks. Nodes below that first match,
                                            // and branches beneath them, are never pushed from
                                            // here.
                                            var branch: ModifierNode? = branchRoot
                                            while (branch != null) {
                                                if ((branch.kindSet and 0x400) != 0) {
                                                    var branchBuffer: GrowableVector<ModifierNode>? = null
                                                    var current: ModifierNode? = branch
                                                    while (current != null) {
                                                        if (current is FocusTargetNode) {
                                                            focusTargetNodes.add(current)
                                                        } else if ((current.kindSet and 0x400) != 0 && current is DelegatingModifierNode) {
                                                            var delegateCount = 0
                                                            var delegate: ModifierNode? = current.delegate
                                                            while (delegate != null) {
                                                                if ((delegate.kindSet and 0x400) != 0) {
                                                                    if (++delegateCount == 1) {
                                                                        current = delegate
                                                                    } else {
                                                                        if (branchBuffer == null) {
                                                                            branchBuffer = GrowableVector(arrayOfNulls<ModifierNode>(16))
                                                                        }
                                                                        if (current != null) {
                                                                            branchBuffer.add(current)
                                                                            current = null
                                                                        }
                                                                        branchBuffer.add(delegate)
                                                                    }
                                                                }
                                                                delegate = delegate.child
                                                            }
                                                            if (delegateCount == 1) {
                                                                continue
                                                            }
                                                        }
                                                        current = NodeTraversal.pop(branchBuffer)
                                                    }
                                                    break
                                                }
                                                branch = branch.child
                                            }
                                        }
                                    }
                                }
                                slots = slots shr 8
                            }
                            // Only the last group has fewer than 8 slots, so finishing it ends the
                            // scan; the group == lastIndex check below ends it when the mask test
                            // skipped the last word.
                            if (slotCount != 8) {
                                break
                            }
                        }
                        if (group == propertiesLastIndex) {
                            break
                        }
                        group++
                    }
                }
                // The set is cleared right after its pass, so the final emptiness check only fails
                // for properties nodes added later in the flush or by onInvalidated.
                focusPropertiesNodes.clear()

                // In the second pass, each event node inspects the focus targets in its own
                // delegation chain and beneath it, using the same walk as the first pass.
                val eventElements = focusEventNodes.elements
                val eventMetadata = focusEventNodes.metadata
                val eventLastIndex = eventMetadata.size - 2
                if (eventLastIndex >= 0) {
                    var group = 0
                    while (true) {
                        var slots = eventMetadata[group]
                        if ((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                            val slotCount = 8 - ((group - eventLastIndex).inv() ushr 31)
                            for (slot in 0 until slotCount) {
                                if ((slots and 0xffL) < 128L) {
                                    val focusEventNode = eventElements[(group shl 3) + slot] as FocusEventNode
                                    val eventModifierNode = focusEventNode as ModifierNode
                                    val selfNode = eventModifierNode.node
                                    // Unlike in the first pass, a detached event node is not
                                    // skipped; it is reported through
                                    // ErrorHelpers.throwIllegalState.
                                    if (!selfNode.isAttached) {
                                        ErrorHelpers.throwIllegalState("onFocusEvent called on wrong node")
                                    }
                                    var focusTargetNode: FocusTargetNode? = null
                                    var buffer: GrowableVector<ModifierNode>? = null
                                    // requiresUpdate turns false once any target found was
                                    // collected in the first pass. multipleFocusedItems turns true
                                    // when a target is found after another was already kept.
                                    // focusTargetNode holds the last target seen.
                                    var requiresUpdate = true
                                    var multipleFocusedItems = false
                                    var childNode: ModifierNode? = selfNode
                                    while (childNode != null) {
                                        // Targets are never added to focusTargetNodes in this
                                        // pass; they are only checked against it.
                                        if (childNode is FocusTargetNode) {
                                            val target = childNode
                                            if (focusTargetNode != null) {
                                                multipleFocusedItems = true
                                            }
                                            // A target collected in the first pass is recorded as
                                            // invalidated, so the third pass refreshes it even if
                                            // its focus state does not change; this event node is
                                            // then not notified here.
                                            if (focusTargetNodes.contains(target)) {
                                                invalidatedTargets.add(target)
                                                requiresUpdate = false
                                            }
                                            focusTargetNode = target
                                        } else if ((childNode.kindSet and 0x400) != 0 && childNode is DelegatingModifierNode) {
                                            var delegateCount = 0
                                            var delegate: ModifierNode? = childNode.delegate
                                            while (delegate != null) {
                                                if ((delegate.kindSet and 0x400) != 0) {
                                                    if (++delegateCount == 1) {
                                                        childNode = delegate
                                                    } else {
                                                        if (buffer == null) {
                                                            buffer = GrowableVector(arrayOfNulls<ModifierNode>(16))
                                                        }
                                                        if (childNode != null) {
                                                            buffer.add(childNode)
                                                            childNode = null
                                                        }
                                                        buffer.add(delegate)
                                                    }
                                                }
                                                delegate = delegate.child
                                            }
                                            if (delegateCount == 1) {
                                                continue
                                            }
                                        }
                                        childNode = NodeTraversal.pop(buffer)
                                    }

                                    val attachedNode = eventModifierNode.node
                                    if (!attachedNode.isAttached) {
                                        throw IllegalStateException("visitChildren called on an unattached node")
                                    }
                                    val branches = GrowableVector(arrayOfNulls<ModifierNode>(16))
                                    val firstChild = attachedNode.child
                                    if (firstChild == null) {
                                        NodeTraversal.addChildren(branches, attachedNode)
                                    } else {
                                        branches.add(firstChild)
                                    }
                                    while (branches.isNotEmpty()) {
                                        val branchRoot = branches.removeAt(branches.size - 1)
                                        if ((branchRoot.aggregateChildKindSet and 0x400) == 0) {
                                            NodeTraversal.addChildren(branches, branchRoot)
                                            continue
                                        }
                                        var branch: ModifierNode? = branchRoot
                                        while (branch != null) {
                                            if ((branch.kindSet and 0x400) != 0) {
                                                var branchBuffer: GrowableVector<ModifierNode>? = null
                                                var current: ModifierNode? = branch
                                                while (current != null) {
                                                    if (current is FocusTargetNode) {
                                                        val target = current
                                                        if (focusTargetNode != null) {
                                                            multipleFocusedItems = true
                                                        }
                                                        if (focusTargetNodes.contains(target)) {
                                                            invalidatedTargets.add(target)
                                                            requiresUpdate = false
                                                        }
                                                        focusTargetNode = target
                                                    } else if ((current.kindSet and 0x400) != 0 && current is DelegatingModifierNode) {
                                                        var delegateCount = 0
                                                        var delegate: ModifierNode? = current.delegate
                                                        while (delegate != null) {
                                                            if ((delegate.kindSet and 0x400) != 0) {
                                                                if (++delegateCount == 1) {
                                                                    current = delegate
                                                                } else {
                                                                    if (branchBuffer == null) {
                                                                        branchBuffer = GrowableVector(arrayOfNulls<ModifierNode>(16))
                                                                    }
                                                                    if (current != null) {
                                                                        branchBuffer.add(current)
                                                                        current = null
                                                                    }
                                                                    branchBuffer.add(delegate)
                                                                }
                                                            }
                                                            delegate = delegate.child
                                                        }
                                                        if (delegateCount == 1) {
                                                            continue
                                                        }
                                                    }
                                                    current = NodeTraversal.pop(branchBuffer)
                                                }
                                                break
                                            }
                                            branch = branch.child
                                        }
                                    }

                                    // No focus target of this event node was invalidated in this pass.
                                    if (requiresUpdate) {
                                        // With one target or none, the state is that target's
                                        // focusState, or Inactive when no target was found; with
                                        // several, FocusEventDispatch aggregates the state from
                                        // the event node.
                                        val focusState = if (!multipleFocusedItems) {
                                            focusTargetNode?.focusState ?: FocusStateValue.Inactive
                                        } else {
                                            FocusEventDispatch.aggregatedFocusState(focusEventNode)
                                        }
                                        focusEventNode.onFocusEvent(focusState)
                                    }
                                }
                                slots = slots shr 8
                            }
                            if (slotCount != 8) {
                                break
                            }
                        }
                        if (group == eventLastIndex) {
                            break
                        }
                        group++
                    }
                }
                // Event nodes are cleared right after their pass, before any target is
                // re-evaluated.
                focusEventNodes.clear()

                // In the third pass, every collected target that is still attached re-runs
                // invalidateFocus. FocusEventDispatch.refreshFocusEventNodes is then called for it
                // when its state changed or when the second pass recorded it as invalidated.
                val targetElements = focusTargetNodes.elements
                val targetMetadata = focusTargetNodes.metadata
                val targetLastIndex = targetMetadata.size - 2
                if (targetLastIndex >= 0) {
                    var group = 0
                    while (true) {
                        var slots = targetMetadata[group]
                        if ((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                            val slotCount = 8 - ((group - targetLastIndex).inv() ushr 31)
                            for (slot in 0 until slotCount) {
                                if ((slots and 0xffL) < 128L) {
                                    val targetNode = targetElements[(group shl 3) + slot] as FocusTargetNode
                                    if (targetNode.isAttached) {
                                        // The state is read before invalidateFocus so that a
                                        // target whose state differs afterwards is refreshed, even
                                        // if the second pass never recorded it.
                                        val previousState = targetNode.focusState
                                        targetNode.invalidateFocus()
                                        if (previousState != targetNode.focusState || invalidatedTargets.contains(targetNode)) {
                                            FocusEventDispatch.refreshFocusEventNodes(targetNode)
                                        }
                                    }
                                }
                                slots = slots shr 8
                            }
                            if (slotCount != 8) {
                                break
                            }
                        }
                        if (group == targetLastIndex) {
                            break
                        }
                        group++
                    }
                }
                // Both target collections are emptied before onInvalidated runs.
                focusTargetNodes.clear()
                invalidatedTargets.clear()

                manager.onInvalidated.invoke()

                // Each set was cleared after its own pass, so any entry here was added after that
                // clear, during a later pass or by onInvalidated, and is reported as unprocessed.
                if (!focusPropertiesNodes.isEmpty()) {
                    ErrorHelpers.throwIllegalState("Unprocessed FocusProperties nodes")
                }
                if (!focusEventNodes.isEmpty()) {
                    ErrorHelpers.throwIllegalState("Unprocessed FocusEvent nodes")
                }
                if (!focusTargetNodes.isEmpty()) {
                    ErrorHelpers.throwIllegalState("Unprocessed FocusTarget nodes")
                }
            }
            5 -> {
                val fm = receiver as FocusOwnerImpl
                // The owner's b is invoked only while the root focus node's state is Inactive; in
                // any other state nothing happens.
                if (fm.rootFocusNode.focusState == FocusStateValue.Inactive) {
                    fm.b.invoke()
                }
            }
            6 -> (receiver as DialtactsActivity).refreshState()
            7 -> {
                // Kinds 7, 8, 10, 11 and 12 first push the list view's current state into the
                // app-bar host when both exist. Each then answers a Boolean question about the
                // host's delegate and gives false when there is no host.
                val result = receiver as ContactListAppBarBinder
                val listView = result.contactListView
                if (listView != null) {
                    val listState = listView.getListState()
                    result.appBarHost?.applyListState(listState)
                }
                val host = result.appBarHost
                // host.delegate must be a DialtactsAppBarManager; any other delegate ends in
                // ClassCastException.
                return host != null && (host.delegate as AppBarManager).isExpanded()
            }
            8 -> {
                val result = receiver as ContactListAppBarBinder
                val listView = result.contactListView
                if (listView != null) {
                    val listState = listView.getListState()
                    result.appBarHost?.applyListState(listState)
                }
                val host = result.appBarHost
                // True only when suggestAppBarManager and its model both exist and isAnimating
                // returns true; a null at either step gives false.
                return host != null &&
                    (host.delegate as AppBarManager).suggestAppBarManager?.model?.isAnimating() == true
            }
            9 -> {
                receiver as ContactListAppBarBinder
            }
            10 -> {
                val result = receiver as ContactListAppBarBinder
                val listView = result.contactListView
                if (listView != null) {
                    val listState = listView.getListState()
                    result.appBarHost?.applyListState(listState)
                }
                val host = result.appBarHost
                if (host != null) {
                    val appBarLayout = (host.delegate as AppBarManager).appBarLayout
                    // A missing appBarLayout gives false; otherwise the result of its o() is
                    // returned.
                    return appBarLayout != null && appBarLayout.o()
                }
                return false
            }
            11 -> {
                val result = receiver as ContactListAppBarBinder
                val listView = result.contactListView
                if (listView != null) {
                    val listState = listView.getListState()
                    result.appBarHost?.applyListState(listState)
                }
                val host = result.appBarHost
                if (host != null) {
                    // A null suggestAppBarManager throws UninitializedPropertyAccessException with
                    // a lateinit message, instead of giving false as the other null checks in
                    // these branches do.
                    val suggestAppBarManager = (host.delegate as AppBarManager).suggestAppBarManager
                        ?: throw UninitializedPropertyAccessException(
                            "lateinit property suggestAppBarManager has not been initialized"
                        )
                    return suggestAppBarManager.favoritePhotoHolder != null
                }
                return false
            }
            12 -> {
                val result = receiver as ContactListAppBarBinder
                val listView = result.contactListView
                if (listView != null) {
                    val listState = listView.getListState()
                    result.appBarHost?.applyListState(listState)
                }
                val host = result.appBarHost
                return host != null && (host.delegate as AppBarManager).isScrolling()
            }
            13 -> {
                val view = receiver as View
                // Importance is set on the view before the session is looked up. With no session
                // the result is null; otherwise it is a ContentCaptureSessionWrapper built from
                // the session and the view.
                ContentCaptureHelper.setImportance(view, 1)
                val session = ContentCaptureSessionProvider.getSession(view)
                return if (session != null) ContentCaptureSessionWrapper(2, session, view) else null
            }
            14 -> {
                val viewHolder = receiver as InteropViewHolder
                // Focus is cleared only when the holder is focused itself or contains focus; an
                // unfocused holder is left untouched.
                if (viewHolder.isFocused || viewHolder.hasFocus()) {
                    viewHolder.clearFocus()
                }
            }
            else -> return (receiver as InteropViewHolder).runUpdate()
        }
        // Every branch that does not return by itself ends here, so callers of those kinds receive
        // Unit.
        return Unit
    }
}
