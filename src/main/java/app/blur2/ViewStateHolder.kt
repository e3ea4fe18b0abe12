package app.blur2

/*
 * Stands in for the sesl9-material floating toolbar projection host (vendor Material fork, the
 * "[sesl9-material:2.0.31]" family FloatingTopLayoutBase belongs to): a FrameLayout over the app
 * bar that keeps one projection slot (a blurred background, FloatingSlotTransitions) per id behind
 * the reference views a slot provider names, follows those views every frame while they move
 * (the fallback pre-draw path), and slides the whole floating toolbar out on a fast scroll.
 * Only the members the app.blur2 files and ims.holder.ActionRunnable use.
 * It sits beside its importers, not under stubs/: it is built on this folder's slot classes
 * (FloatingSlotTransitions, FloatingBackgroundSlot, FloatingTransitionSpec), which stubs/ (always
 * compiled) cannot name while they are out of the build.
 */

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.google.android.material.oneui.floatingactioncontainer.FloatingGroupLayout
import app.log.logDebug
import logging.LogTagProvider

/** The state of one projection slot. */
typealias FloatingSlotState = FloatingSlotTransitions

open class ViewStateHolder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), LogTagProvider {

    override val version: String get() = ""
    override val prefix: String get() = "sesl"
    override val logTag: String get() = "FloatingProjection"

    /** Slot states by slot id, in creation order. */
    val slots: LinkedHashMap<String, FloatingSlotState> = LinkedHashMap()

    /** The slots the fallback pre-draw path follows. */
    var pendingSlots: List<FloatingBackgroundSlot> = emptyList()

    /** The rect of each slot at the last fallback frame. */
    var lastRects: Map<String, Rect> = emptyMap()

    /** Frames in a row with unchanged rects; the fallback listener removes itself at three. */
    var stableFrames: Int = 0

    /** The content translations of the views slots follow (start and target of each). */
    val targets: LinkedHashMap<View, TranslationTargets> = LinkedHashMap()

    /** Which slot each content view belongs to. */
    val contentSlotOwners: LinkedHashMap<View, String> = LinkedHashMap()

    var fallbackProvider: AppBarFloatingRectSlotProvider? = null
    var fallbackListener: ViewTreeObserver.OnPreDrawListener? = null

    /** Listeners of the show/hide animation (AnimatorListenerRelay kind 1 forwards to them). */
    val animatorListeners: ArrayList<Animator.AnimatorListener> = ArrayList()

    /** 1 = fully shown, 0 = slid out; in between while moving. */
    var progress: Float = 1.0f

    /** 1 shown, 2 moving or partly shown, 0 hidden. */
    var visibleState: Int = 1

    var transitionSpec: FloatingTransitionSpec = FloatingTransitionSpec()

    /** Ids whose slot is placed at once (no animation) until drawn and stable. */
    val pendingIds: LinkedHashSet<String> = LinkedHashSet()
    val immediateSlotIds: LinkedHashSet<String> = LinkedHashSet()
    val releasedCandidates: LinkedHashSet<String> = LinkedHashSet()
    var immediateMode: Boolean = false
    var allowAnimation: Boolean = true

    /** Last value handed out by computeLazyValue; NaN = to be computed again. */
    var cachedValue: Float = Float.NaN

    /** The floating group the slots belong to: set by the owner, else the nearest ancestor. */
    var floatingGroup: FloatingGroupLayout? = null

    private var visibilityAnimator: ValueAnimator? = null

    fun updateState(state: Int, animate: Boolean) {
        if (visibleState == state) {
            return
        }
        logDebug("updateState $visibleState -> $state animate=$animate")
        visibleState = state
        if (state == 1 && !animate) {
            applyProgress(1.0f)
        }
    }

    /** Slides the floating toolbar in (true) or out (false), animated or at once. */
    fun updateVisibility(visible: Boolean, animate: Boolean) {
        val target = if (visible) 1.0f else 0.0f
        visibilityAnimator?.cancel()
        visibilityAnimator = null
        if (!animate || !isLaidOut || progress == target) {
            applyProgress(target)
            updateState(if (visible) 1 else 0, false)
            return
        }
        val animator = ValueAnimator.ofFloat(progress, target)
        animator.duration = transitionSpec.secondDuration
        animator.interpolator = transitionSpec.secondInterpolator
        animator.addUpdateListener { applyProgress(it.animatedValue as Float) }
        animator.addListener(AnimatorListenerRelay(this, 0))
        animator.addListener(AnimatorListenerRelay(this, 1))
        visibilityAnimator = animator
        animator.start()
    }

    private fun applyProgress(value: Float) {
        progress = value
        alpha = value
        translationY = -(1.0f - value) * height
    }

    /** A View visibility (VISIBLE, INVISIBLE, GONE) for the host and its slots. */
    fun applyVisibility(visibility: Int, animate: Boolean) {
        if (visibility == View.VISIBLE) {
            this.visibility = View.VISIBLE
            updateVisibility(true, animate)
        } else if (animate) {
            updateVisibility(false, true)
        } else {
            this.visibility = visibility
        }
    }

    fun applyVisible(slot: FloatingSlotState) {
        slot.projectionLayout.visibility = View.VISIBLE
        slot.isVisibleState = true
    }

    /** Scales the slot's projection up to full size with the spec's second curve. */
    fun startRevealAnimation(slot: FloatingSlotState) {
        val layout = slot.projectionLayout
        layout.animate().cancel()
        layout.animate()
            .scaleX(1.0f)
            .scaleY(1.0f)
            .setDuration(transitionSpec.secondDuration)
            .setInterpolator(transitionSpec.secondInterpolator)
            .withEndAction { setRevealComplete(slot, true) }
            .start()
    }

    /**
     * The end of a slot's scale-in (app.calllog.TaskDispatcher kind 28, after the spring is set to
     * full size): the slot is shown and its reveal complete. Assumed: the same end step as the
     * first reveal's immediate path (ims.holder.ActionRunnable kind 2).
     */
    fun applyTo(slot: FloatingSlotState) {
        applyVisible(slot)
        setRevealComplete(slot, true)
    }

    /** Runs the fallback update posted earlier. */
    fun runPendingUpdate() {
        updateFallbackSlots(this)
    }

    /** The slot of [id], created (and added under this host) on first use. */
    fun slotFor(id: String, immediate: Boolean): FloatingSlotState {
        val existing = slots[id]
        if (existing != null) {
            return existing
        }
        val group = floatingGroup ?: findFloatingGroup()
            ?: throw IllegalStateException("no FloatingGroupLayout for slot $id")
        val layout = ProjectionLayout(context)
        layout.alpha = if (immediate) 1.0f else 0.0f
        addView(layout, LayoutParams(0, 0))
        val slot = FloatingSlotTransitions(layout, targets, group, id, contentSlotOwners)
        slots[id] = slot
        if (immediate) {
            immediateSlotIds.add(id)
        }
        releasedCandidates.add(id)
        return slot
    }

    private fun findFloatingGroup(): FloatingGroupLayout? {
        var p = parent
        while (p != null) {
            if (p is FloatingGroupLayout) {
                return p
            }
            p = p.parent
        }
        return null
    }

    /** The provider's slots that name at least one reference view, one per id (first wins). */
    fun prepareSlots(items: List<FloatingBackgroundSlot>): List<FloatingBackgroundSlot> =
        items.filter { it.referenceViews.isNotEmpty() }.distinctBy { it.id }

    /**
     * Places the slot's projection at [rect] (host coordinates): at once when [immediate] or not
     * [allowAnimation], else moved there with the spec's first curve.
     */
    fun applyFallbackRect(
        slotState: FloatingSlotState,
        rect: Rect,
        views: List<View>,
        resizeSpec: FloatingResizeSpringSpec?,
        immediate: Boolean,
        allowAnimation: Boolean,
    ) {
        slotState.lastViews = views
        val from = currentRect(slotState)
        if (immediate || !allowAnimation || from.isEmpty || from == rect) {
            placeRect(slotState, rect)
        } else {
            val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
            animator.duration = transitionSpec.firstDuration
            animator.interpolator = transitionSpec.firstInterpolator
            animator.addUpdateListener {
                val f = it.animatedValue as Float
                placeRect(
                    slotState,
                    Rect(
                        lerp(from.left, rect.left, f), lerp(from.top, rect.top, f),
                        lerp(from.right, rect.right, f), lerp(from.bottom, rect.bottom, f),
                    )
                )
            }
            animator.start()
        }
        if (!slotState.isSlotAttached) {
            slotState.isSlotAttached = true
            applyVisible(slotState)
        }
    }

    fun hideFallbackSlot(slot: FloatingBackgroundSlot) {
        val state = slots[slot.id] ?: return
        state.projectionLayout.visibility = View.INVISIBLE
        state.isVisibleState = false
        lastRects = lastRects - slot.id
    }

    /** Animations are skipped in immediate mode, before layout, or while the window is not shown. */
    fun shouldSkipAnimation(): Boolean =
        immediateMode || !allowAnimation || !isLaidOut || windowVisibility != View.VISIBLE

    private fun currentRect(slot: FloatingSlotState): Rect {
        val lp = slot.projectionLayout.layoutParams as? MarginLayoutParams ?: return Rect()
        return Rect(lp.leftMargin, lp.topMargin, lp.leftMargin + lp.width, lp.topMargin + lp.height)
    }

    private fun placeRect(slot: FloatingSlotState, rect: Rect) {
        val layout = slot.projectionLayout
        val lp = (layout.layoutParams as? LayoutParams) ?: LayoutParams(0, 0)
        lp.width = rect.width()
        lp.height = rect.height()
        lp.leftMargin = rect.left
        lp.topMargin = rect.top
        layout.layoutParams = lp
    }

    companion object {
        private fun lerp(a: Int, b: Int, f: Float): Int = (a + (b - a) * f).toInt()

        /** ProjectionActionTask: shown (true) or hidden (false) slot state. */
        @JvmStatic
        fun applySlotState(slot: FloatingSlotState, shown: Boolean) {
            slot.slotState = shown
            slot.isVisibleState = shown
            if (!shown) {
                slot.projectionLayout.visibility = View.INVISIBLE
            }
        }

        /** The deferred resize of a slot ends: [targetRect] is where its projection goes. */
        @JvmStatic
        fun applyDeferredRects(
            owner: ViewStateHolder,
            slotState: FloatingSlotState,
            views: List<View>,
            rect: Rect,
            inset: Rect,
            targetRect: Rect,
        ) {
            val placed = Rect(targetRect)
            if (placed.isEmpty) {
                placed.set(rect)
            }
            owner.applyFallbackRect(slotState, placed, views, null, true, false)
            owner.lastRects = owner.lastRects + (slotState.slotId to placed)
        }

        /**
         * Takes the provider's current slots and (re)installs the per-frame fallback listener that
         * follows their reference views.
         */
        @JvmStatic
        fun updateFallbackSlots(owner: ViewStateHolder) {
            val provider = owner.fallbackProvider
            if (provider != null) {
                owner.pendingSlots = owner.prepareSlots(provider.getItems())
            }
            owner.stableFrames = 0
            if (owner.pendingSlots.isEmpty()) {
                owner.fallbackListener?.let { owner.viewTreeObserver.removeOnPreDrawListener(it) }
                owner.fallbackListener = null
                return
            }
            if (owner.fallbackListener == null) {
                val listener = FallbackPreDrawListener(owner, 1)
                owner.fallbackListener = listener
                owner.viewTreeObserver.addOnPreDrawListener(listener)
            }
            owner.invalidate()
        }

        /**
         * The slot's reference views that are shown; while animating, faded-out views still count
         * (they are on their way in).
         */
        @JvmStatic
        fun resolveFallbackViews(slot: FloatingBackgroundSlot, allowAnimation: Boolean): List<View> =
            slot.referenceViews.filter {
                it.visibility == View.VISIBLE && (allowAnimation || it.alpha > 0.0f)
            }

        /** The view's position on screen, translations included, into [out]. */
        @JvmStatic
        fun computeViewOffset(view: View, out: IntArray) {
            view.getLocationOnScreen(out)
        }

        /** The projection layouts of the owner's slots, in slot order (a guess at what is computed). */
        @JvmStatic
        fun computeLazyValue(owner: ViewStateHolder): List<ProjectionLayout> =
            owner.slots.values.map { it.projectionLayout }

        @JvmStatic
        fun setPendingReveal(slot: FloatingSlotState, pending: Boolean) {
            slot.hasPendingShow = pending
        }

        @JvmStatic
        fun setRevealComplete(slot: FloatingSlotState, complete: Boolean) {
            slot.isVisibleState = complete
            if (complete) {
                slot.hasPendingShow = false
            }
        }
    }
}
