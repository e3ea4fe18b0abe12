package belvero

import app.Logger2 as Logger
import io.reactivex.rxjava3.functions.Function

/**
 * An RxJava Function of [BelveRoPresenter] that answers with the value it was built with.
 * kind 2: the onErrorReturn step of subscribeContactPhotos; a failed photo load is logged and the
 * rows map goes on downstream unchanged, so the list keeps the rows it already had.
 */
class MapValueCallback(@JvmField val kind: Int, @JvmField val value: Any) : Function<Any, Any> {

    override fun apply(input: Any): Any {
        when (kind) {
            2 -> Logger.error(TAG, "contact photo load failed : $input")
            else -> throw IllegalArgumentException("MapValueCallback kind $kind")
        }
        return value
    }

    companion object {
        private const val TAG = "BelveRoPresenter"
    }
}
