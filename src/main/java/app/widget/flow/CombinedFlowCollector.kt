/*
 * Merges several flows into one stream of combined snapshots. Each source runs in its own
 * coroutine and feeds a shared indexed channel, while the receiving loop keeps the latest value
 * for each source. Nothing goes to the transformer until every source has produced a value. The
 * loop ends once the last source finishes and the channel closes.
 */
package app.widget.flow

import app.combine.TransformerFlowCombiner
import app.flow.Snapshot
import app.flow.Transformer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

internal class CombinedFlowCollector(
    private val sources: Array<out Flow<Any?>>,
    private val transform: TransformerFlowCombiner,
    private val transformer: Transformer,
    private val collector: FlowCollector<Any?>
) {

    @Suppress("UNCHECKED_CAST")
    suspend fun collectFrom(scope: CoroutineScope) {
        val placeholder = CallLogItemBinder.UNINITIALIZED
        val sourceCount = this.sources.size
        // With no sources, nothing is launched and nothing is emitted.
        if (sourceCount == 0) return
        val collectedResults =
            arrayOfNulls<Any>(sourceCount)
                .apply { fill(placeholder) }
        // The buffer holds up to sourceCount entries before a send suspends.
        val channel = Channel<IndexedValue<Any?>>(sourceCount)
        val remainingSources = AtomicInteger(sourceCount)
        this.sources.indices.forEach { i ->
            scope.launch {
                WidgetUpdateCoroutine().runSource(
                    sources = this@CombinedFlowCollector.sources,
                    index = i,
                    remaining = remainingSources,
                    channel = channel
                )
            }
        }
        // Counts the slots that still hold the placeholder. For example, with sources A, B and C,
        // the count is 1 after A and B emit, and only C's first value brings it to 0 and allows
        // output.
        var collectedCount = sourceCount
        val seenGeneration = ByteArray(sourceCount)
        var generationToken = 1.toByte()
        var firstState = channel.receiveCatching().getOrNull()

        while (true) {
            val entry = firstState ?: break

            var currentEntry: IndexedValue<Any?>? = entry
            while (currentEntry != null) {
                val idx = currentEntry.index
                val previous = collectedResults[idx]
                collectedResults[idx] = currentEntry.value
                if (previous === placeholder) {
                    collectedCount -= 1
                }
                // Takes entries that are already buffered, without suspending, until some source
                // repeats within this pass. For entries A1, B1, A2, the slots end as A2 and B1,
                // and one combined result follows.
                if (seenGeneration[idx] != generationToken) {
                    seenGeneration[idx] = generationToken
                    currentEntry = channel.tryReceive().getOrNull()
                } else {
                    // Same source already updated in this drain pass; process accumulated batch now.
                    break
                }
            }

            if (collectedCount == 0) {
                val mergedValues =
                    arrayOfNulls<Snapshot>(this.transform.arg.size)
                // Values are passed in source order and cast to Snapshot.
                collectedResults.forEachIndexed { k, v -> mergedValues[k] = v as Snapshot? }
                this.transformer.transform(this.collector, mergedValues)
            }
            // The byte token wraps around. A stale match only ends a batch early, because each
            // entry is stored before the check.
            generationToken = (generationToken + 1).toByte()

            // Null once the channel is closed and empty, which ends the loop.
            firstState = channel.receiveCatching().getOrNull()
        }
    }
}
