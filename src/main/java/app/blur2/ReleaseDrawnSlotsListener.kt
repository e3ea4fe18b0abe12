/*
 * A draw listener that releases ids from the holder's releasedCandidates once they count as drawn.
 * In immediate mode, that means being in immediateSlotIds. Otherwise the slot state must be
 * attached, have alpha above zero and no longer be pending. After any release, immediateSlotIds is
 * trimmed to the remaining candidates.
 */
package app.blur2

import android.view.ViewTreeObserver
import app.log.logDebug

class ReleaseDrawnSlotsListener(
    val owner: ViewStateHolder,
) : ViewTreeObserver.OnDrawListener {
    override fun onDraw() {
        val owner = owner
        val drawn = owner.immediateSlotIds
        val remaining = owner.releasedCandidates
        val remainingBefore = remaining.toSet()
        val iterator = remaining.iterator()
        var removedAny = false
        while (iterator.hasNext()) {
            val id = iterator.next()
            val slot = if (owner.immediateMode) {
                id in drawn
            } else {
                val slotState = owner.slots[id]
                slotState != null && slotState.isSlotAttached && slotState.projectionLayout.alpha > 0f && id !in owner.pendingIds
            }
            if (slot) {
                iterator.remove()
                removedAny = true
            }
        }
        if (removedAny) {
            drawn.retainAll(remaining)
            owner.logDebug("releaseDrawnImmediateSlots released=${remainingBefore - remaining} remaining=$remaining")
        }
        // This runs on every draw, so while the set stays empty a SlotUpdateRunnable with mode 1
        // is posted again on each draw.
        if (remaining.isEmpty()) {
            owner.post(SlotUpdateRunnable(owner, 1))
        }
    }
}
