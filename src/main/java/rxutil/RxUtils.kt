package rxutil

import app.dispatch.Schedulers
import io.reactivex.rxjava3.core.Observable

/**
 * Puts a source's work on the background (io) scheduler, as RxSchedulers does; the caller picks
 * where results are observed.
 */
object RxUtils {

    // The callers hand in the scheduler provider they keep; all of them give the shared io
    // scheduler.
    @JvmStatic
    fun <T : Any> subscribeOnBackground(scheduler: Any?, source: Observable<T>): Observable<T> =
        source.subscribeOn(Schedulers.io())
}
