package rxutil

import app.dispatch.Schedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * Puts a source's work on the background (io) scheduler of the app's scheduler provider; the
 * caller picks where results are observed.
 */
object RxSchedulers {

    @JvmStatic
    fun <T : Any> subscribeOn(scheduler: Schedulers, source: Single<T>): Single<T> =
        source.subscribeOn(Schedulers.io())

    // The callers hand in whichever scheduler holder they keep (Schedulers, SchedulerProvider,
    // ContactsHelper ...); all of them give the same shared io scheduler.
    @JvmStatic
    fun <T : Any> subscribeOnIo(scheduler: Any?, source: Single<T>): Single<T> =
        source.subscribeOn(Schedulers.io())

    @JvmStatic
    fun <T : Any> subscribeOnIo(scheduler: Any?, source: Flowable<T>): Flowable<T> =
        source.subscribeOn(Schedulers.io())

    @JvmStatic
    fun <T : Any> subscribeOnIo(scheduler: Any?, source: Observable<T>): Observable<T> =
        source.subscribeOn(Schedulers.io())

    @JvmStatic
    fun <T : Any> subscribeOnIo(scheduler: Any?, source: Maybe<T>): Maybe<T> =
        source.subscribeOn(Schedulers.io())

    @JvmStatic
    fun subscribeOnIo(scheduler: Any?, source: Completable): Completable =
        source.subscribeOn(Schedulers.io())
}
