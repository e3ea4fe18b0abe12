package functions

import app.Logger2
import io.reactivex.rxjava3.functions.Function

/**
 * One RxJava mapping Function for several call sites; [kind] says which, [target] is the value
 * fixed at construction:
 * - 6: the contact list provider's change stream (target = the provider): each change
 *   notification passes on as it is, so subscribers reload on every change.
 * - 25: the group call log rows (target = the one-argument row mapper): each row is mapped by it.
 */
class LambdaWrapper(@JvmField val kind: Int, @JvmField val target: Any?) : Function<Any, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): Any {
        return when (kind) {
            6 -> {
                Logger2.debug("ContactListDataSource", "listenChange - onChange")
                value
            }
            25 -> (target as (Any?) -> Any).invoke(value)
            else -> throw IllegalArgumentException("LambdaWrapper: kind $kind is not written")
        }
    }
}
