/*
 * Collects one source flow through a collector built from the shared channel and that source's
 * index. The counter is decremented in finally, so a failed or cancelled source also counts as
 * finished, and only the last one closes the channel.
 */
package app.widget.flow

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.atomic.AtomicInteger

internal class WidgetUpdateCoroutine {

    suspend fun runSource(
        sources: Array<out Flow<Any?>>,
        index: Int,
        remaining: AtomicInteger,
        channel: Channel<IndexedValue<Any?>>,
    ) {
        try {
            sources[index].collect(CallLogOverviewFlowCollector(channel, index))
        } finally {
            // The last finished source closes the shared channel.
            if (remaining.decrementAndGet() == 0) {
                channel.close(null)
            }
        }
    }
}
