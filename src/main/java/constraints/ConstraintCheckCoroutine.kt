package constraints

import kotlinx.coroutines.flow.FlowCollector
import androidx.work.impl.constraints.ConstraintsState as ConstraintStatus
import androidx.work.impl.constraints.ConstraintsState.ConstraintsMet as ClickListener

suspend fun FlowCollector<ConstraintStatus>.checkConstraints(
    vararg constraints: ConstraintStatus
) {
    // With no constraints passed, ClickListener is emitted.
    var minimumConstraintStatus: ConstraintStatus = ClickListener

    // The first status that differs from ClickListener wins; otherwise ClickListener is emitted.
    for (constraintStatus in constraints) {
        if (constraintStatus != ClickListener) {
            minimumConstraintStatus = constraintStatus
            break
        }
    }

    // Exactly one status is emitted per call, so each combined update yields one value.
    emit(minimumConstraintStatus)
}
