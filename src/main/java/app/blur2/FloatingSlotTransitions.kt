/*
 * Drives the hide and show transitions of one floating slot and keeps the PopupTracker's tracked
 * views in step with them. startTransition animates a first group of ViewEffects toward 0 through
 * hideAnimator and a second group toward 1 through showAnimator. Each group's start value is taken
 * from the previous transition when that transition shares the group's first view. Every state
 * change ends in updateViews. It rebuilds the cached visible-view list only when its inputs
 * change, then registers those views and the host listeners with the tracker. Nothing is tracked
 * until setPaused(true).
 */
package app.blur2

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import app.accessibility2.AttachStateListener
import app.calllog.TaskDispatcher
import com.google.android.material.oneui.floatingactioncontainer.FloatingGroupLayout
import com.samsung.android.contacts.ims.holder.ActionRunnable
import motion.AnchoredRectAnimation
import motion.DelayedValueAnimator
import motion.ViewScaleAnimator
import popup.PopupTracker
import popup.ClipState
import view.ViewEffect

class FloatingSlotTransitions(
    @JvmField
    val projectionLayout: ProjectionLayout,
    engineContentTranslations: LinkedHashMap<View, TranslationTargets>,
    floatingGroupLayout: FloatingGroupLayout,
    slotId: String,
    contentSlotOwners: LinkedHashMap<View, String>,
) {
    val floatingGroup = floatingGroupLayout
    val slotId = slotId
    val contentSlotOwners = contentSlotOwners
    val tempRect = Rect()
    /**
     * updateViews compares this by reference, so a new list must be assigned before a change is
     * picked up.
     */
    var currentContent: List<View> = emptyList()
    @JvmField
    var currentTransition: FloatingTransitionState? = null
    /**
     * lastTransition, lastViews and lastIsVisible are the keys of the visibleViews cache; clearing
     * them to null forces the next updateViews to rebuild it.
     */
    var lastTransition: FloatingTransitionState? = null
    var lastViews: List<View>? = null
    var lastIsVisible = false
    var isVisibleState = false
    @JvmField
    var hasPendingHide = false
    var isEnabled = false
    var slotAnimationHandle: TaskDispatcher? = null
    var isSlotAttached = false
    var actionRunnable: ActionRunnable? = null
    var isLayoutDirty = false
    var isTouchLocked = false
    var hasPendingShow = false
    var inTransition = false
    var pendingCount = 0
    var lastSlotFlag: Boolean? = null
    var slotState: Boolean? = null

    /**
     * Its onChanged callback feeds back into updateViews(true), and its host is the projection
     * layout whose attach state gates all tracking.
     */
    val translationHelper = PopupTracker(0).apply {
        host = projectionLayout
        onChanged = { updateViews(true) }
        clipStates = LinkedHashMap()
        matrix = Matrix()
        viewMatrix = Matrix()
        inverseMatrix = Matrix()
        tempMatrix = Matrix()
        boundsF = RectF()
        bounds = Rect()
        preDrawListener = PreDrawCallback(0, this)
        attachStateListener = AttachStateListener(3, this)
    }
    var visibleViews: List<View> = emptyList()
    val pendingViews = LinkedHashSet<View>()
    var attachListener: Any = emptyList<View>()
    var excludedViews: Set<View> = emptySet()

    val contentTranslations = engineContentTranslations
    /**
     * Each spring frame refreshes without an animated tracker refresh, and the end listener does a
     * full one; while the spring runs, onSlotTick is ignored and isVisibleState is kept.
     */
    val expandAnimator = AnchoredRectAnimation(1.0f).apply {
        animator.setDampingAndStiffness(0.65f, 650.0f)
        onUpdate = { updateViews(false) }
        listeners.add { updateViews(true) }
    }
    val slotVisibilityHelper = ViewScaleAnimator(projectionLayout)
    val hideAnimator = DelayedValueAnimator(interpolator = FloatingTransitionSpec.INTERPOLATOR)
    val showAnimator = DelayedValueAnimator(
        100L,
        FloatingTransitionSpec.INTERPOLATOR,
        50L
    )

    /**
     * Sets offset (x, y) on top of the view's base translation. When isAtTargetX holds, the base
     * is recovered as targetX - startX, so a new offset replaces the last one rather than
     * stacking: base 10 with offset 5 gives 15, and a later offset 3 gives 13, not 18. Otherwise
     * the current translationX is taken as the base.
     */
    fun translateView(view: View, x: Float, y: Float) {
        val map = contentTranslations
        val state = map.getOrPut(view) { TranslationTargets() }

        val oldX = if (state.isAtTargetX(view)) {
            state.targetX - state.startX
        } else {
            view.translationX
        }
        val oldY = if (state.isAtTargetY(view)) {
            state.targetY - state.startY
        } else {
            view.translationY
        }

        state.startX = x
        state.startY = y
        state.targetX = oldX + x
        state.targetY = oldY + y

        view.translationX = state.targetX
        view.translationY = state.targetY
    }

    /**
     * Restores the base translation only on axes where isAtTarget holds, leaves the other axis as
     * it is, and ignores untracked views.
     */
    fun resetTranslation(effect: View) {
        val tracked = contentTranslations.remove(effect) ?: return
        if (tracked.isAtTargetX(effect)) {
            effect.translationX = tracked.targetX - tracked.startX
        }
        if (tracked.isAtTargetY(effect)) {
            effect.translationY = tracked.targetY - tracked.startY
        }
    }

    /**
     * With false, the tracker is reset and the cache keys are cleared, so re-enabling rebuilds
     * everything through updateViews(true).
     */
    fun setPaused(enabled: Boolean) {
        isEnabled = enabled
        if (!enabled) {
            translationHelper.reset()
            lastTransition = null
            lastViews = null
            visibleViews = emptyList()
            return
        }
        updateViews(true)
    }

    /**
     * Only the switch from true to false resets the translations of the current transition's
     * views.
     */
    fun setSuspended(active: Boolean) {
        if (inTransition && !active) {
            currentTransition?.let { transition ->
                for (viewEffect in transition.secondEffects + transition.firstEffects) {
                    resetTranslation(viewEffect.view)
                }
            }
        }
        inTransition = active
    }

    /**
     * groupA animates from its start value down to 0 and groupB up to 1; slotFlag and rect are
     * kept in the new state.
     */
    fun startTransition(transitionId: Int, slotFlag: Int, groupA: List<ViewEffect>, groupB: List<ViewEffect>, rect: Rect, animate: Boolean) {
        val previous = currentTransition
        // If groupA's first view was among the previous first effects at scale 0.4, groupA starts
        // at 0.4 instead of 1.
        val fromA = pickAlpha(previous, groupA, 1.0f)
        val fromB = pickAlpha(previous, groupB, 0.0f)
        val transition = FloatingTransitionState(transitionId, slotFlag, groupA, groupB, rect).apply {
            scale = fromA
            this.translation = fromB
            // True when groupB is empty or already at 1, in which case no show animation runs.
            secondEmpty = if (groupB.isNotEmpty() && fromB != 1.0f) false else true
        }
        currentTransition = transition

        if (groupA.isEmpty()) {
            hideAnimator.cancel()
        }
        if (transition.secondEmpty) {
            showAnimator.cancel()
        }
        if (previous != null) {
            val previousId = previous.id
            // Effects of the previous transition that take no part in the new one are settled at once.
            val retained = (groupB union groupA).mapTo(LinkedHashSet()) { it.view }
            // Dropped first effects are settled at 0 and dropped second effects at 1, the values
            // their animations were heading for, under the previous transition's id.
            for (viewEffect in previous.firstEffects) {
                if (viewEffect.view !in retained) {
                    viewEffect.setScale(previousId, 0.0f)
                    resetTranslation(viewEffect.view)
                }
            }
            for (viewEffect in previous.secondEffects) {
                if (viewEffect.view !in retained) {
                    viewEffect.setScale(previousId, 1.0f)
                    resetTranslation(viewEffect.view)
                }
            }
        }
        for (viewEffect in groupA) {
            viewEffect.setSize(transitionId, slotFlag, false, fromA)
        }
        for (viewEffect in groupB) {
            viewEffect.setSize(transitionId, slotFlag, true, fromB)
        }

        // Runs before the animators start, so the new effects' views are already tracked when
        // animation begins.
        updateViews(true)

        if (groupA.isNotEmpty()) {
            hideAnimator.animateTo(
                fromA,
                0.0f,
                animate,
                FloatingAnimationUpdater(transition, 0),
                FloatingStateTask(transition, this, 0)
            )
        }
        if (!transition.secondEmpty) {
            showAnimator.animateTo(
                fromB,
                1.0f,
                animate,
                FloatingAnimationUpdater(transition, 1),
                FloatingStateTask(transition, this, 1)
            )
        }
    }

    /**
     * Acts only when the transition is cancelled, both halves are flagged empty and it is still
     * current. It then settles the effects at their end values and clears currentTransition, so
     * calls for a replaced transition do nothing.
     */
    fun finishTransition(transition: FloatingTransitionState) {
        if (transition.cancelled && transition.firstEmpty && transition.secondEmpty && currentTransition === transition) {
            for (effect in transition.firstEffects) {
                effect.setScale(transition.id, 0.0f)
                resetTranslation(effect.view)
            }
            for (effect in transition.secondEffects) {
                effect.setScale(transition.id, 1.0f)
                resetTranslation(effect.view)
            }
            currentTransition = null
            updateViews(true)
        }
    }

    /**
     * Outside the expand spring, this marks the current transition cancelled and records state;
     * finishTransition settles it only if both halves are already empty.
     */
    fun onSlotTick(state: Int) {
        if (expandAnimator.animator.isRunning()) return
        currentTransition?.let { transition ->
            transition.cancelled = true
            transition.state = state
            finishTransition(transition)
        }
    }

    /** ProjectionActionTask kind 3's refresh of the slot views (without animation when false): updateViews. */
    fun refresh(animate: Boolean) = updateViews(animate)

    fun updateViews(animate: Boolean) {
        if (!isEnabled) return

        // The visible flag lapses once no expand spring, scale animation, animation handle or
        // pending hide holds it up.
        if (isVisibleState && !expandAnimator.animator.isRunning()
            && !slotVisibilityHelper.isAnimating()
            && slotAnimationHandle == null
            && !hasPendingHide
        ) {
            isVisibleState = false
        }

        val transition = currentTransition
        if (lastTransition !== transition || lastViews !== currentContent || lastIsVisible != isVisibleState) {
            // Content views come first, then second-effect and first-effect views; distinct keeps
            // the first occurrence of a view listed twice.
            val raw = if (transition != null) {
                currentContent + (transition.secondEffects + transition.firstEffects).map { effect -> effect.view }
            } else if (isVisibleState) {
                currentContent
            } else {
                emptyList()
            }
            // Only views owned by this slot or by no slot are tracked.
            visibleViews = raw.distinct().filterTo(ArrayList()) { view -> contentSlotOwners[view].let { it == null || it == slotId } }
            lastTransition = transition
            lastViews = currentContent
            lastIsVisible = isVisibleState
        }

        val views = visibleViews
        val tracker = translationHelper
        val attachStateListener = tracker.attachStateListener
        val host = tracker.host
        if (!host.isAttachedToWindow) {
            tracker.reset()
            return
        }
        tracker.prune { view -> view !in views }
        for (view in views) {
            // Only views attached in the host's window are registered, and each gets the attach
            // listener and a ClipState with its clip bounds once, while clipStates has no entry
            // for it.
            if (view.isAttachedToWindow && view.rootView == host.rootView) {
                val clipStates = tracker.clipStates
                if (clipStates[view] == null) {
                    view.addOnAttachStateChangeListener(attachStateListener)
                    val clipState = ClipState()
                    clipState.clipBounds = view.clipBounds
                    clipStates[view] = clipState
                }
            }
        }
        if (views.isEmpty()) {
            tracker.reset()
            return
        }
        val observer = tracker.viewTreeObserver
        // Listeners go on the host only when the tracker has no live observer, which keeps a
        // single registration per observer.
        if (observer == null || !observer.isAlive) {
            val viewTreeObserver = host.viewTreeObserver
            viewTreeObserver.addOnPreDrawListener(tracker.preDrawListener)
            tracker.viewTreeObserver = viewTreeObserver
            host.addOnAttachStateChangeListener(attachStateListener)
        }
        if (animate) {
            tracker.refresh()
        }
    }

    companion object {
        @JvmStatic
        fun pickAlpha(existing: FloatingTransitionState?, effects: List<ViewEffect>, default: Float): Float {
            if (existing == null) return default
            val first = effects.firstOrNull()?.view ?: return default
            if (existing.firstEffects.any { it.view === first }) return existing.scale
            if (existing.secondEffects.any { it.view === first }) return existing.translation
            return default
        }
    }
}
