package constraints

import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.distinctUntilChanged

import monitor.ConstraintMonitor
import app.tracking.TaggedHandler
import work.TaskSpec

suspend fun TaggedHandler.filterConstraints(
    spec: TaskSpec,
    listener: ConstraintStatusListener
) {
    // target must hold only ConstraintMonitor items; only monitors that apply to spec are
    // observed.
    @Suppress("UNCHECKED_CAST")
    val monitors = (target as List<ConstraintMonitor>).filter({ it.appliesTo(spec) })
    val flows = monitors.map(
        {
            it.observe()
        }
    )

    // Repeated equal statuses are dropped, so the listener hears only changes. This suspends until
    // collection ends.
    combineTransform<ConstraintStatus, ConstraintStatus>(flows) { checkConstraints(*it) }
        .distinctUntilChanged()
        .collect {
            listener.onConstraintStatusChanged(spec, it)
        }
}
