package voicemail

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import app.Logger2
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableTransformer
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.processors.FlowableProcessor
import io.reactivex.rxjava3.processors.PublishProcessor
import io.reactivex.rxjava3.schedulers.Schedulers

/*
 * What StateChangeHandler kind 0 uses when a voicemail has no content yet and the player asks the
 * voicemail source for it ("makeRequestForContent"): the fetcher watches the voicemail's row, each
 * change of the row is read again for its has_content column, and every result goes to the
 * presenter (b0_2 kind 29 prepares the content again, with the fetch flag set so no second request
 * is sent). At most five changes are followed; the watch ends once content is there.
 */

private const val TAG = "VoicemailPlayerPresenter"

/** Holds the observer that watches the requested voicemail's row while its content is fetched. */
class VoicemailFetcher {
    /** The observer registered for the voicemail uri (FetchTask registers it, ContextAction 7 drops it). */
    var contentObserver: ContentObserver? = null

    /** Stops watching the row, if it was watched. */
    fun unregister(context: Context) {
        val observer = contentObserver ?: return
        context.contentResolver.unregisterContentObserver(observer)
        contentObserver = null
    }
}

/** Feeds a signal for every change of the watched row, on [handler]'s thread. */
class ContentChangeObserver(handler: Handler, private val signal: FlowableProcessor<Any>) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        signal.onNext(selfChange)
    }
}

/** The change signal: a processor the content observer feeds. */
@Suppress("FunctionName")
fun ChangeSignal(): FlowableProcessor<Any> = PublishProcessor.create<Any>()

/**
 * Watches [uri] through the fetcher's observer from construction on; invoked for a change, it reads
 * the row's has_content column again (true when the content has arrived). [kind] is the dispatch
 * kind its callers pass; the one kind built (10) is this query.
 */
class FetchTask(val fetcher: VoicemailFetcher, val context: Context, val uri: Uri, val kind: Int) {
    init {
        fetcher.contentObserver?.let { context.contentResolver.registerContentObserver(uri, false, it) }
    }

    fun hasContent(): Boolean {
        return try {
            context.contentResolver.query(uri, arrayOf("has_content"), null, null, null)?.use { cursor ->
                cursor.moveToFirst() && cursor.getInt(0) == 1
            } ?: false
        } catch (e: RuntimeException) {
            Logger2.e(TAG, "has_content query failed: $e")
            false
        }
    }
}

/**
 * Dispatches on kind. Kind 0 maps a change signal to the has_content of [target] (a FetchTask);
 * kind 16 hands a result to [target], a (Any) -> Any callback.
 */
@Suppress("UNCHECKED_CAST")
class FetchFunction(val kind: Int, val target: Any) : Function<Any, Any>, Consumer<Any> {
    override fun apply(signal: Any): Any = (target as FetchTask).hasContent()

    override fun accept(value: Any) {
        (target as (Any?) -> Any?).invoke(value)
    }
}

/** Kind 1: each signal of [source] is mapped through [mapper]. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun MappedStream(source: Flowable<Any>, mapper: Function<Any, Any>, kind: Int): Flowable<Any> = source.map(mapper)

/** Kind 0: [action] sees each item of [source] as it passes. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ActionStream(source: Flowable<Any>, action: Consumer<Any>, kind: Int): Flowable<Any> = source.doOnNext(action)

/** Kind 7: once the content is there (a true result), the fetcher stops watching the row. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ContextAction(kind: Int, fetcher: VoicemailFetcher, context: Context): Consumer<Any> = Consumer { hasContent ->
    if (hasContent == true) {
        Logger2.info(TAG, "content fetched, stop watching")
        fetcher.unregister(context)
    }
}

/** Subscribes the chain on the io scheduler. */
class BackgroundTransformer : FlowableTransformer<Any, Any> {
    override fun apply(upstream: Flowable<Any>): Flowable<Any> = upstream.subscribeOn(Schedulers.io())

    companion object {
        val INSTANCE = BackgroundTransformer()
    }
}

object StreamUtils {
    fun compose(transformer: FlowableTransformer<Any, Any>, stream: Flowable<Any>): Flowable<Any> = stream.compose(transformer)
}

object DelayTask {
    /** Completes once [delay] has passed on [scheduler]. */
    fun timer(delay: Long, unit: java.util.concurrent.TimeUnit, scheduler: Scheduler): Completable =
        Completable.timer(delay, unit, scheduler)
}

/** Completion is delivered on [scheduler] (RxJava's observeOn). */
internal fun Completable.deliverOn(scheduler: Scheduler): Completable = observeOn(scheduler)

/** At most [count] items pass (RxJava 3 folded its limit into take). */
internal fun <T : Any> Flowable<T>.limit(count: Long): Flowable<T> = take(count)
