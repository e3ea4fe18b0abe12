package adapter

import app.Logger2
import io.reactivex.rxjava3.functions.Consumer

/**
 * Result consumers of the detail presenter's one-shot requests; kind says which request and which
 * side of it. The screen's own update runs in the request's completion action.
 * - 28: the trusted-contact request's result, logged.
 * - 29: the trusted-contact request's failure, logged.
 */
class AdapterLambda(@JvmField val kind: Int) : Consumer<Any> {

    override fun accept(value: Any) {
        when (kind) {
            28 -> Logger2.info(TAG, "requestToTrustedContact result : $value")
            29 -> Logger2.error(TAG, "requestToTrustedContact error : $value")
            else -> throw IllegalArgumentException("AdapterLambda: kind $kind is not written")
        }
    }

    companion object {
        private const val TAG = "ContactDetailPresenter"
    }
}
