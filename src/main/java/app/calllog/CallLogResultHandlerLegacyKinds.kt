/*
 * Two callbacks chosen by type. Type 1 watches reads during a derived-state calculation: a read of
 * the calculation itself throws, and each tracked state that is read is stored in the table with
 * its lowest nesting level. Type 2 replaces an ended ValueAnimator in the controller's running
 * list with newly created animators, which it starts.
 */
package app.calllog

import android.animation.ValueAnimator
import animation.AnimationController
import animation.AnimationSpec
import animation.AnimationTarget
import collection.ObjectIntTable
import counter.LevelHolder
import snapshot.TrackedState
import app.dispatch2.LazyDerivedValue
import kotlin.Unit

// The kinds of CallLogResultHandler that nothing here constructs (1: the derived-state read observer, built only by LazyDerivedValue, which nothing builds; 2: the animator restart); out of the build.
internal class CallLogResultHandlerLegacyKinds(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val index: Int,
    @JvmField val type: Int
) {
    fun invoke(obj: Any?): Any? {
        when (type) {
            1 -> {
                val lazyDerivedValue = first as LazyDerivedValue?
                val counter = second as LevelHolder?
                val table = third as ObjectIntTable?
                if (obj === lazyDerivedValue) {
                    throw IllegalStateException("A derived state calculation cannot read itself")
                }
                if (obj is TrackedState) {
                    // The read's depth relative to the calculation: a counter level of 5 with
                    // index 2 gives 3. Because the minimum is stored, a lower value already
                    // recorded for the same state is kept.
                    val level = counter!!.level - index
                    val found = table!!.findIndex(obj)
                    val min = Math.min(level, if (found >= 0) table.values[found] else Int.MAX_VALUE)
                    var slot = table.findInsertIndex(obj)
                    if (slot < 0) {
                        // A negative insert index is bitwise-inverted to a slot, so -4 becomes
                        // slot 3.
                        slot = slot.inv()
                    }
                    table.keys[slot] = obj
                    table.values[slot] = min
                }
                return Unit
            }
            2 -> {
                val controller = first as AnimationController
                val target = second as AnimationTarget?
                val spec = third as AnimationSpec?
                val valueAnimator = obj as ValueAnimator
                val running = controller.runningAnimators
                // The ended animator is dropped before the replacements are added, so the running
                // list does not keep it.
                running.remove(valueAnimator)
                val created = AnimationController.createAnimators(target, spec, index, controller, true)
                for (animator in created) {
                    (animator as ValueAnimator).start()
                }
                running.addAll(created)
            }
        }
        return Unit
    }
}
