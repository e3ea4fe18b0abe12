/*
 * Adapts one function so it can serve as either an RxJava Consumer or a ResultListener; both entry
 * points call it with the value and drop its result.
 */
package contactdetail.presenter

import listeners.ResultListener
import io.reactivex.rxjava3.functions.Consumer

class FunctionConsumer(val kind: Int, val function: (Any?) -> Any?) : Consumer<Any>, ResultListener
{
    override fun accept(value: Any)
    {
        this.function.invoke(value)
    }
    
    override fun onResult(value: Any?)
    {
        this.function.invoke(value)
    }
}
