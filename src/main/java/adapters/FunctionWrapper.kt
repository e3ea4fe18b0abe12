package adapters

import io.reactivex.rxjava3.functions.Function

/**
 * A one-argument Kotlin function [target] handed to RxJava as a mapping Function. R8 merged the
 * wrappers of several call sites into this class; [kind] names the call site (5: the contact
 * history items of CallHistoryModel) and every kind maps the same way.
 */
class FunctionWrapper(@JvmField val kind: Int, @JvmField val target: Any?) : Function<Any, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): Any = (target as (Any?) -> Any).invoke(value)
}
