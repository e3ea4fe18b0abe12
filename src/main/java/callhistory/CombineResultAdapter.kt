package callhistory

import combine.CombineFunction
import io.reactivex.rxjava3.functions.BiFunction

/** The RxJava form of a CombineFunction (kind 0: the two values go through unchanged). */
class CombineResultAdapter(
    @JvmField val function: CombineFunction,
    @JvmField val kind: Int
) : BiFunction<Any, Any, Any> {
    override fun apply(first: Any, second: Any): Any = function(first, second)
}
