package constraints

import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.distinctUntilChanged

import androidx.work.impl.constraints.controllers.ConstraintController as ConstraintMonitor
import androidx.work.impl.constraints.ConstraintsState as ConstraintStatus
import androidx.work.impl.constraints.OnConstraintsStateChangedListener as ConstraintStatusListener
import app.tracking.TaggedHandler
import androidx.work.impl.model.WorkSpec as TaskSpec

suspend fun TaggedHandler.filterConstraints(
    spec: TaskSpec,
    listener: ConstraintStatusListener
) {
    // target must hold only ConstraintMonitor items; only monitors that apply to spec are
    // observed.
    @Suppress("UNCHECKED_CAST")
    val monitors = (target as List<ConstraintMonitor>).filter({ it.hasConstraint(spec) })
    val flows = monitors.map(
        {
            it.track(spec.constraints)
        }
    )

    // Repeated equal statuses are dropped, so the listener hears only changes. This suspends until
    // collection ends.
    combineTransform<ConstraintStatus, ConstraintStatus>(flows) { checkConstraints(*it) }
        .distinctUntilChanged()
        .collect {
            listener.onConstraintsStateChanged(spec, it)
        }
}
