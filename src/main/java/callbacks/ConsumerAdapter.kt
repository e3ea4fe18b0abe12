package callbacks

import androidx.activity.result.ActivityResultCallback
import io.reactivex.rxjava3.functions.Consumer

/**
 * Shared adapter (R8 merged); [kind] names the subscription. Kinds 17, 20, 21, 22 and 23 hand each
 * stream item or error to the wrapped Rx consumer in [target]. Kind 5 is the permission result
 * callback of the storage dialog, which keeps no state from the result.
 */
class ConsumerAdapter(@JvmField val kind: Int, @JvmField val target: Any?) :
    Consumer<Any>, ActivityResultCallback<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any) {
        (target as Consumer<Any>).accept(value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(result: Any?) {
        (target as? ActivityResultCallback<Any?>)?.onActivityResult(result)
    }
}
