/*
 * Fills in smart call data for call logs and reacts to call log and setting changes for
 * BlockStatisticViewModel, with the behaviour picked by kind. Kind 0 takes the loaded logs and
 * fans their numbers out to kind 1 lookups on the shared executor. It joins the results into a map
 * keyed by number, copies them onto the logs, then asks the call logs model to update its
 * blocked-by-call-screening state. Kind 2 re-runs the count queries, and the remaining kinds
 * rebuild the items around the current Card.
 */
package callscreen

import app.calllog7.CallLogGroupModel as CallLogsModel
import com.samsung.android.dialtacts.model.data.RallaTorData
import app.header.Card
import app.calllog4.BaseCallLog
import app.Logger2
import app.dispatch.Schedulers as AppSchedulers
import app.braravio.RallaTorLookup
import app.braravio.RallaTorDataSource as RallaTorModel
import io.reactivex.rxjava3.core.Flowable

class BlockStatLambda(
    private val viewModel: BlockStatisticViewModel,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? =
        when (kind) {
            0 -> {
                // This runs on the io thread chosen in the view model's init, and it blocks that
                // thread until every lookup and the update below have finished.
                val list = o as List<BaseCallLog>
                val numbers = list.map { it.number }
                // Looks up the smart call data of every number in parallel on the view model's executor
                val source = Flowable.fromIterable(numbers.filterNotNull()) // RxJava carries no null items
                val availableProcessors = Runtime.getRuntime().availableProcessors()
                val prefetch = Flowable.bufferSize()
                val parallel = source.parallel(availableProcessors, prefetch)
                val scheduler = AppSchedulers.fromExecutor(BlockStatisticViewModel.executor)
                val runOn = parallel.runOn(scheduler, prefetch)
                // Each rail turns one number into Pair(number, RallaTorData) through kind 1.
                val lookup = BlockStatLambda(viewModel, 1)
                // Numbers are not deduplicated, so a number shared by three logs is looked up
                // three times, and toMap keeps whichever pair for that key comes last.
                val mapped = runOn.map { number -> lookup.invoke(number) as Pair<*, *> }
                val joined = mapped.sequential(prefetch)
                val keySelector = LogHandlerLambda(0)
                val valueSelector = LogHandlerLambda(1)
                // Keyed by the Pair's number, valued by its RallaTorData.
                val numberInfo = joined.toMap({ keySelector.invoke(it) as String }, { valueSelector.invoke(it) as RallaTorData })
                    .blockingGet()
                // A log whose number is missing from the map keeps its existing rallaTorData.
                // Logs that share a number all get the same entry.
                for (log in list) {
                    val info = numberInfo[log.number]
                    if (info != null) {
                        log.rallaTorData = info
                    }
                }
                // This call comes only after the loop, so the list it gets already carries the
                // looked-up data. blockingGet waits for the update before its result is logged.
                Logger2.debug(
                    "BlockStatisticViewModel",
                    "updateBlockedByCallScreening " + (viewModel.source.primary as CallLogsModel).updateBlockedByCallScreening(list).blockingGet(),
                )
                Unit
            }
            1 -> {
                val number = o as String
                val rallaTorModel = viewModel.source.secondary as RallaTorModel
                // This is a blocking lookup for one number; when kind 0 calls it, it runs on one
                // of the executor's threads.
                val rallaTorData = RallaTorModel.getRallaTorData(number, RallaTorLookup(rallaTorModel, 1))
                Pair(number, rallaTorData)
            }
            2 -> {
                // Only a true emission from the call log change stream re-runs the four count
                // queries, and it passes null where init passes LogHandlerLambda(2).
                if (o as Boolean) {
                    viewModel.observeBlockedCounts(null)
                }
                Unit
            }
            else -> {
                // Every kind other than 0 to 2 lands here, and the view model uses 3 for the spam
                // setting. A false value, a null list or a list without a Card leaves items as
                // they are; otherwise buildItems re-reads the setting around the same Card, so its
                // counts are kept.
                if (o as Boolean) {
                    val liveItems = viewModel.items
                    val list = liveItems.value
                    if (list != null) {
                        val card = list.firstOrNull { it is Card }
                        if (card != null) {
                            liveItems.value = viewModel.buildItems(card)
                        }
                    }
                }
                Unit
            }
        }
}
