/*
 * Wraps a two-argument function as an RxJava BiFunction and casts its result to BaseCallLog when
 * kind is 0, or to List otherwise.
 */
package callhistory

import app.calllog4.BaseCallLog
import io.reactivex.rxjava3.functions.BiFunction

public class BiFunctionAdapter(
    public val function: (Any, Any) -> Any?,
    public val kind: Int
) : BiFunction<Any, Any, Any> {

    public override fun apply(first: Any, second: Any): Any {
        when (this.kind) {
            0 -> return this.function.invoke(first, second) as BaseCallLog
            else -> return this.function.invoke(first, second) as List<*>
        }
    }
}
