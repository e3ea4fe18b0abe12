package app.flow

import app.flow.internal.FlowInternals
import kotlin.jvm.internal.Ref

// The downstream collector (kotlinx FlowCollector) under the name the app's flow copies use.
private typealias AnimationConfig = kotlinx.coroutines.flow.FlowCollector<Any?>

/**
 * Emits the held value downstream, then clears it.
 */
class DistinctSuspendLambda(
    val downstream: AnimationConfig,
    val lastValue: Ref.ObjectRef<Any?>
) : suspend () -> Unit {

    override suspend fun invoke() {
        val current = lastValue.element
        // The NoValue marker is emitted as null, so downstream never receives the marker itself.
        val resolved = if (current === FlowInternals.NoValue) null else current
        downstream.emit(resolved)
        lastValue.element = null
    }
}
