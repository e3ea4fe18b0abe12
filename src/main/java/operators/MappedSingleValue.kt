package operators

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

/**
 * A Single that emits the [mapper]'s result for the [source]'s value (RxJava's Single.map): an
 * error of the source, or one the mapper throws, goes to the observer's onError. Kind 1 is the
 * only kind the callers use (DialpadButtonPresenter's number lookup).
 */
class MappedSingleValue(
    @JvmField val source: SingleSource<Any>,
    @JvmField val mapper: Function<Any, Any>,
    @JvmField val kind: Int
) : Single<Any>() {

    override fun subscribeActual(observer: SingleObserver<in Any>) {
        Single.wrap(source).map(mapper).subscribe(observer)
    }
}
