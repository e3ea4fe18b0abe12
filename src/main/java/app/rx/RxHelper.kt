package app.rx

import app.Logger2
import app.dispatch.Schedulers as AppSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single

/**
 * Small RxJava helpers shared by the presenters and models.
 *
 * The scheduling helpers move the subscription of a source onto the background scheduler of a
 * scheduler provider: the provider itself when it is a [Scheduler], otherwise the app's IO
 * scheduler ([AppSchedulers.io]), which every scheduler holder of the app (SchedulerSetup,
 * ContactsHelper, Schedulers) hands out as its worker. Observation is left to the caller, who
 * usually adds observeOn(main thread).
 *
 * The logging helpers append a flag to a message that is being built and log it at info level.
 */
object RxHelper {

    /** The background scheduler that [provider] stands for. */
    @JvmStatic
    fun workerOf(provider: Any?): Scheduler = provider as? Scheduler ?: AppSchedulers.io()

    @JvmStatic
    fun <T : Any> applySchedulers(provider: Any?, source: Single<T>): Single<T> = source.subscribeOn(workerOf(provider))

    @JvmStatic
    fun <T : Any> applySchedulers(provider: Any?, source: Observable<T>): Observable<T> = source.subscribeOn(workerOf(provider))

    @JvmStatic
    fun <T : Any> applySchedulers(provider: Any?, source: Flowable<T>): Flowable<T> = source.subscribeOn(workerOf(provider))

    @JvmStatic
    fun <T : Any> applySchedulers(provider: Any?, source: Maybe<T>): Maybe<T> = source.subscribeOn(workerOf(provider))

    @JvmStatic
    fun applySchedulers(provider: Any?, source: Completable): Completable = source.subscribeOn(workerOf(provider))

    // The same operation under the names its callers use.

    @JvmStatic
    fun <T : Any> withScheduler(provider: Any?, source: Single<T>): Single<T> = applySchedulers(provider, source)

    @JvmStatic
    fun <T : Any> withScheduler(provider: Any?, source: Observable<T>): Observable<T> = applySchedulers(provider, source)

    @JvmStatic
    fun <T : Any> withScheduler(provider: Any?, source: Flowable<T>): Flowable<T> = applySchedulers(provider, source)

    @JvmStatic
    fun withScheduler(provider: Any?, source: Completable): Completable = applySchedulers(provider, source)

    @JvmStatic
    fun <T : Any> applyScheduler(provider: Any?, source: Single<T>): Single<T> = applySchedulers(provider, source)

    @JvmStatic
    fun <T : Any> applyScheduler(provider: Any?, source: Observable<T>): Observable<T> = applySchedulers(provider, source)

    @JvmStatic
    fun <T : Any> applyIo(provider: Any?, source: Single<T>): Single<T> = applySchedulers(provider, source)

    @JvmStatic
    fun <T : Any> applyIo(provider: Any?, source: Observable<T>): Observable<T> = applySchedulers(provider, source)

    @JvmStatic
    fun <T : Any> applyIo(provider: Any?, source: Flowable<T>): Flowable<T> = applySchedulers(provider, source)

    @JvmStatic
    fun <T : Any> subscribeOn(provider: Any?, source: Single<T>): Single<T> = applySchedulers(provider, source)

    @JvmStatic
    fun <T : Any> subscribeOnWorker(provider: Any?, source: Single<T>): Single<T> = applySchedulers(provider, source)

    @JvmStatic
    fun <T : Any> runOn(provider: Any?, source: Single<T>): Single<T> = applySchedulers(provider, source)

    @JvmStatic
    fun <T : Any> create(provider: Any?, source: Single<T>): Single<T> = applySchedulers(provider, source)

    @JvmStatic
    fun <T : Any> wrap(provider: Any?, source: Single<T>): Single<T> = applySchedulers(provider, source)

    @JvmStatic
    fun <T : Any> wrap(provider: Any?, source: Flowable<T>): Flowable<T> = applySchedulers(provider, source)

    @JvmStatic
    fun <T : Any> deferOn(provider: Any?, source: Single<T>): Single<T> = applySchedulers(provider, source)

    @JvmStatic
    fun <T : Any> deferSingle(provider: Any?, source: Single<T>): Single<T> = applySchedulers(provider, source)

    @JvmStatic
    fun <T : Any> createObserver(provider: Any?, source: Single<T>): Single<T> = applySchedulers(provider, source)

    /** Appends [flag] to [builder] and logs the message under [tag]. */
    @JvmStatic
    fun appendAndLog(builder: StringBuilder, flag: Boolean, tag: String) {
        builder.append(flag)
        Logger2.info(tag, builder.toString())
    }

    @JvmStatic
    fun log(builder: StringBuilder, flag: Boolean, tag: String) = appendAndLog(builder, flag, tag)

    @JvmStatic
    fun logBoolean(builder: StringBuilder, flag: Boolean, tag: String) = appendAndLog(builder, flag, tag)

    @JvmStatic
    fun logAppended(builder: StringBuilder, flag: Boolean, tag: String) = appendAndLog(builder, flag, tag)

    @JvmStatic
    fun logAppendingFlag(builder: StringBuilder, flag: Boolean, tag: String) = appendAndLog(builder, flag, tag)

    @JvmStatic
    fun logQueueState(builder: StringBuilder, flag: Boolean, tag: String) = appendAndLog(builder, flag, tag)

    @JvmStatic
    fun appendFlag(builder: StringBuilder, flag: Boolean, tag: String) = appendAndLog(builder, flag, tag)
}
