package constraints

import kotlinx.coroutines.flow.FlowCollector
import androidx.work.impl.constraints.ConstraintsState

suspend fun FlowCollector<ConstraintsState>.checkConstraints(
    vararg constraints: ConstraintsState
) {
    // With no constraints passed, ConstraintsState.ConstraintsMet is emitted.
    var minimumConstraintStatus: ConstraintsState = ConstraintsState.ConstraintsMet

    // The first status that differs from ConstraintsState.ConstraintsMet wins; otherwise ConstraintsState.ConstraintsMet is emitted.
    for (constraintStatus in constraints) {
        if (constraintStatus != ConstraintsState.ConstraintsMet) {
            minimumConstraintStatus = constraintStatus
            break
        }
    }

    // Exactly one status is emitted per call, so each combined update yields one value.
    emit(minimumConstraintStatus)
}
