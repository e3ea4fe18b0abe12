package callscreen

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import calllog.CallLogTask
import calllog4.CallLogGroup as CallLogType
import calllog4.CallLogsModel
import counts.CountsLambda
import app.dispatch.SchedulerSetup
import handlers.SubscribeLambda
import app.header.Card
import app.header.Category
import header.CategoryItem
import app.header.Header
import header.MessageItem
import header.MessageType
import app.header.SummaryMarker
import helper.Helpers
import app.Logger2
import app.dispatch.Schedulers as AppSchedulers
import app.settings.SettingModel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

/**
 * All subscriptions go into disposables and are ended together in onCleared.
 */
class BlockStatisticViewModel(
    val source: SchedulerSetup,
) : ViewModel() {

    /**
     * Starts from an all-zero Card so items is never null.
     */
    val items = MutableLiveData(buildItems(Card(0, 0, 0, 0)))
    val disposables = CompositeDisposable()

    init {
        val callLogsModel = source.model as CallLogsModel
        val settings = source.config as SettingModel
        // The smart call lookup and the blocked-by-screening update run only while spam calls are
        // enabled.
        if (!settings.isSpamCallEnabled()) {
            Logger2.debug("BlockStatisticViewModel", "updateBlockedByCallScreening smart call disabled.")
        } else {
            val task = CallLogTask(callLogsModel, 3)
            val single = Helpers.scheduleSingle(AppSchedulers.getInstance(), Single.fromCallable(task))
            val observer = ConsumerSingleObserver(BlockStatLambda(this, 0), SubscribeLambda(29))
            single.l(observer)
            disposables.add(observer)
        }
        // Only this first query passes the handler that sends the blocked-count event.
        observeBlockedCounts(LogHandlerLambda(2))
        val logs = callLogsModel.repository.observeChanges()
        // Each call log change is delivered on the UI thread and re-queries the counts.
        val subscription = Helpers.scheduleFlowable(AppSchedulers.getInstance(), logs).s(AppSchedulers.ui())
        disposables.add(subscription.u(BlockStatLambda(this, 2), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION))
        val spamFlag = settings.loadByName("SPAM_CALL_ENABLED")
            .x(AppSchedulers.io())
            .s(AppSchedulers.ui())
        // Delivered on the UI thread because kind 3 sets items.value, and LiveData's setValue must
        // run on the main thread.
        disposables.add(spamFlag.u(BlockStatLambda(this, 3), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION))
    }

    override fun onCleared() {
        disposables.dispose()
    }

    fun buildItems(card: Header): List<Header> {
        return buildList {
            // The turn-on message comes first only when spam calls are off, so the Card sits at
            // index 0 or 1.
            if (!(source.config as SettingModel).isSpamCallEnabled()) {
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

    fun observeBlockedCounts(logHandlerLambda: LogHandlerLambda?) {
        val observables = arrayOfNulls<Single<*>>(4)
        // The time window is recomputed from the current time on every call.
        val endTime = System.currentTimeMillis()
        // Last 30 days
        val startTime = endTime - 2592000000L
        observables[0] = (source.model as CallLogsModel).getCallLogsInRange(CallLogType.BLOCKED_RISK, startTime, endTime)
        val callLogsModel = source.model as CallLogsModel
        observables[1] = callLogsModel.getCallLogsInRange(CallLogType.BLOCKED_SPAM, startTime, endTime)
        observables[2] = callLogsModel.getCallLogsInRange(CallLogType.BLOCKED_MANUAL, startTime, endTime)
        observables[3] = callLogsModel.getCallLogsInRange(CallLogType.ALL, startTime, endTime)
        // Zip emits only after each of the four queries has produced a result. Slot 3 holds the
        // ALL count.
        val zipper = pp.c_2(28)
        val zipped = l50.q_2.r(l8.c_2(zipper), observables)
        val provider = AppSchedulers.getInstance()
        val scheduled = zipped.n(AppSchedulers.io()).h(AppSchedulers.ui())
        val observer = ConsumerSingleObserver(CountsLambda(5, logHandlerLambda, this), SubscribeLambda(28))
        scheduled.l(observer)
        disposables.add(observer)
    }

    companion object {

        /**
         * Shared by every instance, with a fixed 10 threads. onCleared does not shut it down.
         */
        @JvmField
        val executor: ExecutorService = Executors.newFixedThreadPool(10)
    }
}
