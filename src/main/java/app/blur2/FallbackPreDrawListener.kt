/*
 * A pre-draw listener for a ViewStateHolder. Mode 0 only delegates to
 * ViewStateHolder.updateFallbackSlots. Any other mode recomputes, on every frame, each pending
 * slot's background rectangle. That rectangle is the union of the slot's reference views' screen
 * bounds, made relative to the holder, corrected for in-flight target offsets and shrunk by the
 * slot inset. Each rect goes to applyFallbackRect. A slot's id leaves pendingIds once its state is
 * attached and its rect repeats the previous frame's. After three consecutive frames with an
 * identical rect map, the listener unregisters itself.
 */
package app.blur2

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import appbarlog.AppBarFeature
import app.log.logDebug
import com.bumptech.glide.c_2
import com.google.protobuf.b2_2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class FallbackPreDrawListener(
    val owner: ViewStateHolder,
    val mode: Int,
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        when (mode) {
            0 -> {
                ViewStateHolder.updateFallbackSlots(owner)
                // Both branches return true, so this listener never cancels a draw.
                return true
            }

            else -> {
                val owner = owner
                val provider = owner.fallbackProvider
                // Pending slots are re-resolved against the provider's current items, and only ids
                // that are already pending are kept. If the provider drops all of them, the old
                // pending slots stay and a debug line is logged.
                if (provider != null && owner.pendingSlots.isNotEmpty()) {
                    val pendingIds = owner.pendingSlots.map { it.id }.toSet()
                    val providerSlots =
                        owner.prepareSlots(provider.getItems()).filter { it.id in pendingIds }
                    if (providerSlots.isNotEmpty()) {
                        owner.pendingSlots = providerSlots
                    } else {
                        if (b2_2.y(AppBarFeature.FLOATING_SLOT)) owner.logDebug("[${AppBarFeature.FLOATING_SLOT.tag()}] refreshPendingFallbackSlots provider dropped every pending id=$pendingIds")
                    }
                }
                val slots = owner.pendingSlots
                val allowAnimation = owner.allowAnimation
                val immediateIds = owner.pendingIds
                // hostOffset is taken once per frame and subtracted from every view's offset,
                // which puts each rect in the holder's coordinates. tmpOffset is a single scratch
                // array reused for every view.
                val hostOffset = IntArray(2)
                owner.getLocationOnScreen(hostOffset)
                val tmpOffset = IntArray(2)
                val nextRects = mutableMapOf<String, Rect>()
                for (slot in slots) {
                    val refs = slot.referenceViews
                    val inset = slot.inset
                    val id = slot.id
                    // A skipped slot gets no entry in nextRects and keeps whatever was last
                    // applied to it.
                    if (refs.isEmpty()) {
                        if (b2_2.y(AppBarFeature.FLOATING_SLOT)) owner.logDebug("[${AppBarFeature.FLOATING_SLOT.tag()}] fallbackPath skip id=$id reason=noRefViews")
                        continue
                    }
                    val validViews = ViewStateHolder.resolveFallbackViews(slot, allowAnimation)
                    // When resolveFallbackViews yields nothing usable for this slot, its
                    // background is hidden rather than left at a stale rect.
                    if (validViews.isEmpty()) {
                        if (b2_2.y(AppBarFeature.FLOATING_SLOT)) owner.logDebug("[${AppBarFeature.FLOATING_SLOT.tag()}] fallbackPath skip id=$id reason=hidden->hide")
                        owner.hideFallbackSlot(slot)
                        continue
                    }
                    // If any view is detached or has zero width or height, the whole slot waits
                    // for a later frame instead of drawing a partial union. The logged reason is
                    // notAttached if any invalid view is detached, otherwise size0.
                    if (validViews.any { !(it.isAttachedToWindow && it.width > 0 && it.height > 0) }) {
                        if (b2_2.y(AppBarFeature.FLOATING_SLOT)) owner.logDebug("[${AppBarFeature.FLOATING_SLOT.tag()}] fallbackPath skip id=$id reason=${if (validViews.filter { !(it.isAttachedToWindow && it.width > 0 && it.height > 0) }.let { invalid -> invalid.isNotEmpty() && invalid.any { !it.isAttachedToWindow } }) "notAttached" else "size0"} refs=${validViews.filter { !(it.isAttachedToWindow && it.width > 0 && it.height > 0) }.map { c_2.P(it) }}")
                        continue
                    }
                    // validViews is non-empty at this point, so the first view always replaces
                    // these sentinel values.
                    var minLeft = Int.MAX_VALUE
                    var minTop = Int.MAX_VALUE
                    var maxRight = Int.MIN_VALUE
                    var maxBottom = Int.MIN_VALUE
                    for (view in validViews) {
                        ViewStateHolder.computeViewOffset(view, tmpOffset)
                        val target = owner.targets[view]
                        // On each axis where the target reports the view as at its target, the
                        // rounded start offset is subtracted from the measured position before the
                        // view joins the union.
                        if (target != null) {
                            if (target.isAtTargetX(view)) {
                                tmpOffset[0] -= target.startX.roundToInt()
                            }
                            if (target.isAtTargetY(view)) {
                                tmpOffset[1] -= target.startY.roundToInt()
                            }
                        }
                        // Example: host at (100, 200) and a 50×40 view at (130, 260) give raw (30,
                        // 60), which extends right to 80 and bottom to 100.
                        val rawLeft = tmpOffset[0] - hostOffset[0]
                        val rawTop = tmpOffset[1] - hostOffset[1]
                        minLeft = min(minLeft, rawLeft)
                        minTop = min(minTop, rawTop)
                        maxRight = max(maxRight, rawLeft + view.width)
                        maxBottom = max(maxBottom, rawTop + view.height)
                    }
                    // In RTL, inset.left and inset.right swap sides. For a union from 30 to 80
                    // with left 4 and right 10, LTR gives 34..70 and RTL gives 40..76.
                    val isRtl = owner.layoutDirection == View.LAYOUT_DIRECTION_RTL
                    val adjustedLeft = if (isRtl) {
                        minLeft + inset.right
                    } else {
                        minLeft + inset.left
                    }
                    val adjustedRight = if (isRtl) {
                        maxRight - inset.left
                    } else {
                        maxRight - inset.right
                    }
                    val unionLeft = adjustedLeft
                    val unionTop = minTop + inset.top
                    val unionRight = adjustedRight
                    val unionBottom = maxBottom - inset.bottom
                    val newRect = Rect(unionLeft, unionTop, unionRight, unionBottom)
                    nextRects[id] = newRect
                    // The rect is applied without animation while the id is still pending, or
                    // whenever the holder says to skip animation.
                    val immediate = id in immediateIds || owner.shouldSkipAnimation()
                    val slotState = owner.slotFor(id, immediate)
                    // stable means the rect equals last frame's rect for this id, and only then is
                    // animation allowed.
                    val stable = owner.lastRects[id] == newRect
                    if (b2_2.y(AppBarFeature.FLOATING_SLOT)) owner.logDebug("[${AppBarFeature.FLOATING_SLOT.tag()}] fallbackPath id=$id rect=$newRect inset=$inset stable=$stable immediate=$immediate pending=${id in immediateIds} skipAnimation=${owner.shouldSkipAnimation()} ${c_2.P(owner)}")
                    owner.applyFallbackRect(
                        slotState = slotState,
                        rect = newRect,
                        views = validViews,
                        resizeSpec = slot.resizeSpec,
                        immediate = immediate,
                        allowAnimation = stable,
                    )
                    // The id stays pending until its state is attached and the rect has held
                    // steady for a frame.
                    if (slotState.isSlotAttached && stable) {
                        immediateIds.remove(id)
                    }
                }
                // Map equality compares ids and Rect values. A slot that was skipped this frame
                // but had a rect last frame counts as a change, which resets the stable count.
                if (nextRects == owner.lastRects) {
                    owner.stableFrames++
                    if (owner.stableFrames >= 3) {
                        if (b2_2.y(AppBarFeature.FLOATING_SLOT)) owner.logDebug("[${AppBarFeature.FLOATING_SLOT.tag()}] fallback predraw listener removed stableFrames=${owner.stableFrames} slots=${owner.slots.entries.joinToString { it.key }}")
                        // fallbackListener is cleared after removal so that a later registration
                        // can tell no listener is active.
                        owner.fallbackListener?.let { owner.viewTreeObserver.removeOnPreDrawListener(it) }
                        owner.fallbackListener = null
                    }
                } else {
                    owner.lastRects = nextRects
                    owner.stableFrames = 0
                }
                return true
            }
        }
    }
}
