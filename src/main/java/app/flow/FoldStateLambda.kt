package app.flow

import kotlinx.coroutines.flow.Flow
import app.channel.CardState

/**
 * Collects the upstream flow into the given state.
 */
class FoldStateLambda(
    val upstream: Flow
) : suspend (CardState) -> Unit {

    override suspend fun invoke(state: CardState) {
        // Each upstream value goes to the state's channel, with null sent as NoValue.
        val collector = FoldStateCollector(0, state)
        upstream.collect(collector)
    }
}
