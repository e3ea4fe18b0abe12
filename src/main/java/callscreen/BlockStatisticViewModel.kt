/*
 * Backs the blocked-call statistics screen, where items holds the header rows and starts with a
 * Card of zero counts. When smart call is on, init loads the call logs and hands them to
 * BlockStatLambda kind 0 for the number lookups. It then starts the count query and subscribes to
 * call log changes and to the spam setting, whose emissions re-run the counts or rebuild items.
 * Queries run on io schedulers, and results are mostly observed on the ui scheduler.
 */
package callscreen

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import calllog4.CallLogQueryTask as CallLogTask
import calllog4.CallLogGroup as CallLogType
import app.calllog7.CallLogGroupModel as CallLogsModel
import app.dispatch2.DispatchLambda as CountsLambda
import app.delegate.DelegatingHolder
import app.contacts.list2.ResultMappingFunction as SubscribeLambda
import app.header.ActionItem
import app.header.Card
import app.header.Category as CategoryItem
import header.BlockType as Category
import app.header.Header as MessageItem
import header.MessageType
import app.header.SummaryMarker
import app.Logger2
import app.dispatch.Schedulers as AppSchedulers
import app.settings.SettingModel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

/**
 * All subscriptions go into disposables and are ended together in onCleared.
 *
 * source is the holder ServiceFactory builds (kind 24): primary is the CallLogsModel, secondary
 * the RallaTorModel and tertiary the SettingModel.
 */
class BlockStatisticViewModel(
    val source: DelegatingHolder,
) : ViewModel() {

    /**
     * source is set before this line runs, and buildItems needs it, so the list is valid from
     * construction on.
     */
    val items = MutableLiveData(buildItems(Card(0, 0, 0, 0)))
    val disposables = CompositeDisposable()

    init {
        val callLogsModel = source.primary as CallLogsModel
        val settings = source.tertiary as SettingModel
        // With smart call off, the lookup pass is skipped, but the count query and both
        // subscriptions below still start.
        if (!settings.isSpamCallEnabled()) {
            Logger2.debug("BlockStatisticViewModel", "updateBlockedByCallScreening smart call disabled.")
        } else {
            val task = CallLogTask(callLogsModel, 3)
            // If task.call() returns null, the !! throws, and that goes to onError rather than
            // onSuccess.
            val single = Single.fromCallable<Any> { task.call()!! }.subscribeOn(AppSchedulers.io())
            val onSuccess = BlockStatLambda(this, 0)
            val onError = SubscribeLambda(29)
            val observer = ConsumerSingleObserver<Any?>({ onSuccess(it) }, { onError(it) })
            single.subscribe(observer)
            disposables.add(observer)
        }
        observeBlockedCounts(LogHandlerLambda(2))
        val logs = callLogsModel.repository.observeChanges()
        val subscription = logs.subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.ui())
        val onChange = BlockStatLambda(this, 2)
        // Functions.ON_ERROR_MISSING sends any stream error to RxJavaPlugins.onError rather than
        // to a handler here.
        disposables.add(subscription.subscribe({ onChange(it) }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION))
        val spamFlag = settings.loadByName("SPAM_CALL_ENABLED")
            .subscribeOn(AppSchedulers.io())
            .observeOn(AppSchedulers.ui())
        val onSpamFlag = BlockStatLambda(this, 3)
        disposables.add(spamFlag.subscribe({ onSpamFlag(it) }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION))
    }

    override fun onCleared() {
        disposables.dispose()
    }

    /**
     * Builds the row list around the given card. With spam call on, there are six rows: the card,
     * the EMPTY message, the RISK, SPAM and MANUAL categories, and the summary marker. With it
     * off, a TURN_ON_SPAM_CALL message comes first, which makes seven.
     */
    fun buildItems(card: ActionItem): List<ActionItem> {
        return buildList {
            if (!(source.tertiary as SettingModel).isSpamCallEnabled()) {
                add(MessageItem(MessageType.TURN_ON_SPAM_CALL))
            }
            add(card)
            add(MessageItem(MessageType.EMPTY))
            add(CategoryItem(Category.RISK, 4))
            add(CategoryItem(Category.SPAM, 6))
            add(CategoryItem(Category.MANUAL, 2))
            add(SummaryMarker())
        }
    }

    /**
     * Each call queries four call log groups over a window ending now and adds one more observer
     * to disposables. The handler, which may be null, goes to CountsLambda together with the Card.
     */
    fun observeBlockedCounts(logHandlerLambda: LogHandlerLambda?) {
        val observables = arrayOfNulls<Single<*>>(4)
        // The window below starts 2,592,000,000 ms (30 × 86,400,000 ms) before this instant.
        val endTime = System.currentTimeMillis()
        // Last 30 days
        val startTime = endTime - 2592000000L
        observables[0] = (source.primary as CallLogsModel).queryLogsInRange(CallLogType.BLOCKED_RISK, startTime, endTime)
        val callLogsModel = source.primary as CallLogsModel
        observables[1] = callLogsModel.queryLogsInRange(CallLogType.BLOCKED_SPAM, startTime, endTime)
        observables[2] = callLogsModel.queryLogsInRange(CallLogType.BLOCKED_MANUAL, startTime, endTime)
        observables[3] = callLogsModel.queryLogsInRange(CallLogType.ALL, startTime, endTime)
        // Zip emits only after each of the four queries has produced a result. Slot 3 holds the
        // ALL count.
        // Each query yields its count; the four counts become the Card in slot order.
        val sources = observables.requireNoNulls() as Array<SingleSource<Any>>
        // If a query yields something other than an Int, the cast throws inside the zipper and the
        // error goes to SubscribeLambda(28).
        val zipped = Single.zipArray({ counts -> Card(counts[0] as Int, counts[1] as Int, counts[2] as Int, counts[3] as Int) }, *sources)
        val scheduled = zipped.subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.ui())
        val onCounts = CountsLambda(5, logHandlerLambda, this)
        val onError = SubscribeLambda(28)
        val observer = ConsumerSingleObserver<Card>({ onCounts(it) }, { onError(it) })
        scheduled.subscribe(observer)
        disposables.add(observer)
    }

    companion object {

        /**
         * A single pool of ten threads shared by every instance, sized apart from the rail count
         * that BlockStatLambda takes from availableProcessors.
         */
        @JvmField
        val executor: ExecutorService = Executors.newFixedThreadPool(10)
    }
}
