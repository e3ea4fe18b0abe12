package rxutil

import app.dispatch.Schedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single

/**
 * Puts a source's work on the background (io) scheduler of the app's scheduler provider; the
 * caller picks where results are observed.
 */
object RxSchedulers {

    @JvmStatic
    fun <T : Any> subscribeOn(scheduler: Schedulers, source: Single<T>): Single<T> =
        source.subscribeOn(Schedulers.io())

    @JvmStatic
    fun <T : Any> subscribeOnIo(scheduler: Schedulers, source: Single<T>): Single<T> =
        source.subscribeOn(Schedulers.io())

    @JvmStatic
    fun <T : Any> subscribeOnIo(scheduler: Schedulers, source: Flowable<T>): Flowable<T> =
        source.subscribeOn(Schedulers.io())
}
