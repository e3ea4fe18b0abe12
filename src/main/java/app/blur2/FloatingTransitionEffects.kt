package app.blur2

import motion.DelayedValueAnimator
import view.ViewEffect

// FloatingTransitionState (Java, in the build) keeps its two effect lists as Object fields; these read them as the
// ViewEffect lists its constructor takes.
@Suppress("UNCHECKED_CAST")
val FloatingTransitionState.firstEffects: List<ViewEffect>
    get() = firstListeners as List<ViewEffect>

@Suppress("UNCHECKED_CAST")
val FloatingTransitionState.secondEffects: List<ViewEffect>
    get() = secondListeners as List<ViewEffect>

// FloatingAnimationUpdater / FloatingStateTask implement the raw Function1 / Function0; this hands them to
// DelayedValueAnimator.animateTo as its typed update and end callbacks.
fun DelayedValueAnimator.animateTo(
    from: Float,
    to: Float,
    snap: Boolean,
    onUpdate: FloatingAnimationUpdater,
    onEnd: FloatingStateTask,
) = animateTo(from, to, snap, { value: Float -> onUpdate.invoke(value) }, { onEnd.invoke() })

// The expand animation's spring is set through RectAnimator.setSpringParams (damping ratio, stiffness).
fun motion.RectAnimator.setDampingAndStiffness(dampingRatio: Float, stiffness: Float) =
    setSpringParams(dampingRatio, stiffness)
