/*
 * Adapts the kind-switched callbacks to RxJava's Consumer and Function. accept forwards a value to
 * the target its kind selects and drops the return value. apply forwards the value and casts the
 * result to the type the stream expects. Kinds not listed fall through to CallLogCallback, so a
 * target of another type under such a kind throws ClassCastException.
 */
package app.calllog7

import app.blur2.FloatingSlotAnimationAction
import app.calllog.history2.CallLogCallback
import app.calllog4.CallLogViewItem
import app.dispatch2.DispatchLambda
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

class CallbackAdapter(@JvmField val kind: Int, @JvmField val target: Any?) : Function<Any, Any>, Consumer<Any> {

    override fun accept(arg: Any) {
        when (kind) {
            3 -> (target as CallLogListLoadCallback).invoke(arg)
            4 -> (target as CallLogListLoadCallback).invoke(arg)
            5 -> (target as CallLogListCallback).invoke(arg)
            6 -> (target as CallLogListCallback).invoke(arg)
            7 -> (target as CallLogListCallback).invoke(arg)
            8 -> (target as CallLogListCallback).invoke(arg)
            9 -> (target as CallLogListCallback).invoke(arg)
            11 -> (target as FloatingSlotAnimationAction).invoke(arg)
            12 -> (target as CallLogPostLoadCallback).invoke(arg)
            13 -> (target as CallLogListCallback).invoke(arg)
            16 -> (target as CallLogListCallback).invoke(arg)
            17 -> (target as CallLogListCallback).invoke(arg)
            25 -> (target as CallLogActionCallback).invoke(arg)
            26 -> (target as CallLogListCallback).invoke(arg)
            else -> (target as CallLogCallback).invoke(arg)
        }
    }

    override fun apply(arg: Any): Any {
        return when (kind) {
            // Mapping kinds cast the callback's result, so the target must return a
            // CallLogViewItem, Iterable or List here rather than Unit.
            0 -> (target as CallLogListCallback).invoke(arg) as CallLogViewItem
            1 -> (target as CallLogCallback).invoke(arg) as Iterable<*>
            2 -> (target as DispatchLambda).invoke(arg) as List<*>
            10 -> (target as DispatchLambda).invoke(arg) as CallLogViewItem
            else -> (target as CallLogCallback).invoke(arg) as Iterable<*>
        }
    }
}
