/*
 * Wraps one target so it can serve as an RxJava Consumer, Function or Predicate, or as a
 * ValueListener. The kind fixed at construction picks the type the target is cast to before its
 * invoke runs. apply returns a String for kind 26 and a CallLogGroup for any other kind, while
 * test casts to ResultHandler whatever the kind is.
 */
package app.calllog.history2

import app.calllog.CallLogResultHandler
import app.calllog.MultiCaseLambda
import app.calllog.ShortcutCreator
import androidx.lifecycle.b1_2
import app.calllog7.CallLogActionCallback
import app.calllog7.CallLogListCallback
import app.calllog4.CallLogGroup
import app.dispatch2.DispatchAction
import app.dispatch2.DispatchLambda
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import app.dialer.support2.ActionDispatcher
import app.dialer.support2.ResultHandler
import app.calllog.history.HistoryItemCollector
import app.listener2.ValueListener
import app.region.FunctionHandler

class CallbackAdapter(
    val kind: Int,
    val target: Any?
) : Consumer<Any>, ValueListener, Function<Any, Any>, Predicate<Any> {

    override fun accept(value: Any) {
        // Kinds not listed, such as 4 or 25, fall to CallLogActionCallback. A target of another
        // type throws ClassCastException.
        when (kind) {
0 -> (target as CallLogCallback).invoke(value)
1 -> (target as ResultHandler).invoke(value)
2 -> (target as CallLogCallback).invoke(value)
3 -> (target as DispatchLambda).invoke(value)
5 -> (target as FunctionHandler).invoke(value)
8 -> (target as ResultHandler).invoke(value)
9 -> (target as HistoryItemCollector).invoke(value)
11 -> (target as ResultHandler).invoke(value)
12 -> (target as DispatchLambda).invoke(value)
13 -> (target as ActionDispatcher).invoke(value)
14 -> (target as ResultHandler).invoke(value)
15 -> (target as CallLogResultHandler).invoke(value)
16 -> (target as CallLogActionCallback).invoke(value)
17 -> (target as DispatchAction).invoke(value)
18 -> (target as CallLogActionCallback).invoke(value)
19 -> (target as ShortcutCreator).invoke(value)
20 -> (target as CallLogActionCallback).invoke(value)
21 -> (target as CallLogActionCallback).invoke(value)
22 -> (target as DispatchLambda).invoke(value)
23 -> (target as MultiCaseLambda).invoke(value)
24 -> (target as CallLogActionCallback).invoke(value)
else -> (target as CallLogActionCallback).invoke(value)
        }
    }

    override fun apply(value: Any): Any {
        return when (kind) {
26 -> (target as ResultHandler).invoke(value) as String
else -> (target as CallLogListCallback).invoke(value) as CallLogGroup
        }
    }

    override fun onValue(value: Int) {
        val holder = target as b1_2
        // Only 0 and 1 are forwarded, each with -1 as the second argument; any other value is
        // dropped.
        if (value != 0 && value != 1) {
            return
        }
        holder.X0(value, -1)
    }

    override fun test(value: Any): Boolean {
        return (target as ResultHandler).invoke(value) as Boolean
    }
}
