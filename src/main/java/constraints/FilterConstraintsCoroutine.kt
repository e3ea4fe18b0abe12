/*
 * Watches the constraints of one work spec and reports changes in their combined state to a
 * listener. Each controller in the handler's target that applies to the spec yields a flow.
 * combineTransform reduces the latest values of all these flows to one state through
 * checkConstraints. distinctUntilChanged then stops repeated states from reaching the listener.
 */
package constraints

import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.distinctUntilChanged

import androidx.work.impl.constraints.controllers.ConstraintController
import androidx.work.impl.constraints.ConstraintsState
import androidx.work.impl.constraints.OnConstraintsStateChangedListener
import app.tracking.TaggedHandler
import androidx.work.impl.model.WorkSpec

suspend fun TaggedHandler.filterConstraints(
    spec: WorkSpec,
    listener: OnConstraintsStateChangedListener
) {
    // target must hold only ConstraintController items; only monitors that apply to spec are
    // observed.
    @Suppress("UNCHECKED_CAST")
    val monitors = (target as List<ConstraintController>).filter({ it.hasConstraint(spec) })
    val flows = monitors.map(
        {
            it.track(spec.constraints)
        }
    )

    combineTransform<ConstraintsState, ConstraintsState>(flows) { checkConstraints(*it) }
        .distinctUntilChanged()
        .collect {
            listener.onConstraintsStateChanged(spec, it)
        }
}
