/*
 * Adapts Function1 handlers to RxJava's Consumer, Function and BiFunction. accept uses kind to
 * choose which handler type target is cast to. Both apply methods ignore kind, cast target to a
 * fixed mapper type and return its result as a BaseCallLog. The dispatcher's kind only picks the
 * cast, while the target's own kind picks what the handler does.
 */
package app.calllog.history2

import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import app.calllog4.BaseCallLog
import app.dispatch2.DispatchLambda
import app.flow.support.SwitchLambda
import handlers.EventCallback
import app.dialer.support2.ResultHandler
import runtime.FunctionBase
import app.calllog.ShortcutCreator

// Forwards consumer and mapper calls to the wrapped callback, chosen by kind.
class CallbackDispatcher(
    val target: FunctionBase,
    val kind: Int,
) : Consumer<Any>, Function<Any, Any>, BiFunction<Any, Any, Any> {

    /**
     * invoke's return value is discarded, and a target whose class does not match the kind's cast
     * throws ClassCastException. Kinds 21, 23 and any other kind not listed fall to else and are
     * treated as a ResultHandler.
     */
    override fun accept(o: Any) {
        when (kind) {
            0 -> (target as CallHistoryListener).invoke(o)
            1 -> (target as CallHistoryListener).invoke(o)
            2 -> (target as CallHistoryListener).invoke(o)
            3 -> (target as CallHistoryListener).invoke(o)
            4 -> (target as CallHistoryListener).invoke(o)
            5 -> (target as CallHistoryListener).invoke(o)
            6 -> (target as CallHistoryListener).invoke(o)
            7 -> (target as CallHistoryListener).invoke(o)
            8 -> (target as CallHistoryListener).invoke(o)
            9 -> (target as CallHistoryListener).invoke(o)
            10 -> (target as CallHistoryListener).invoke(o)
            11 -> (target as CallHistoryListener).invoke(o)
            12 -> (target as EventCallback).invoke(o)
            13 -> (target as CallHistoryListener).invoke(o)
            14 -> (target as CallHistoryListener).invoke(o)
            15 -> (target as ResultHandler).invoke(o)
            16 -> (target as CallHistoryListener).invoke(o)
            17 -> (target as CallHistoryListener).invoke(o)
            18 -> (target as CallHistoryListener).invoke(o)
            19 -> (target as ResultHandler).invoke(o)
            20 -> (target as CallLogRemoveHandler).invoke(o)
            22 -> (target as CallHistoryCallback).invoke(o)
            24 -> (target as CallLogRemoveHandler).invoke(o)
            25 -> (target as CallHistoryCallback).invoke(o)
            26 -> (target as ShortcutCreator).invoke(o)
            27 -> (target as ResultHandler).invoke(o)
            28 -> (target as CallLogRemoveHandler).invoke(o)
            else -> (target as ResultHandler).invoke(o)
        }
    }

    /**
     * Single-argument mapping goes through DispatchLambda, and a result that is not a BaseCallLog
     * throws on the cast.
     */
    override fun apply(p0: Any): Any {
        val mapper = target as DispatchLambda
        return mapper.invoke(p0) as BaseCallLog
    }

    /**
     * Two-argument combining goes through SwitchLambda, with the same BaseCallLog cast on its
     * result.
     */
    override fun apply(p0: Any, p1: Any): Any {
        val mapper = target as SwitchLambda
        return mapper.invoke(p0, p1) as BaseCallLog
    }
}
