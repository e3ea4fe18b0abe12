/*
 * Adapts one stored target to RxJava's Consumer, Function and BiFunction and to ResultListener, so
 * the same instance can be handed to any of them. Each entry point picks the target's type from
 * kind on every call. A kind that does not match the target's real type throws ClassCastException
 * only when that entry point is called, not at construction.
 */
package app.pair

import app.blur2.CallbackDispatcher
import app.calllog.SwitchingCallback
import app.data.PrimaryToggleFunction
import app.flow.support.SwitchLambda
import app.dispatch2.b0_2
import app.navigationrail.NavigationRailCallback
import app.dialogs2.PopupDismissFunction
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import app.kids.ResultMapper
import listeners.ResultListener
import app.filter.ContactData2
import app.widget.flow.MultiFunctionAdapter

/**
 * Forwards every call to [target], whose type is chosen by [kind].
 */
class TaggedCallback(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : ResultListener, BiFunction<Any, Any, Any>, Consumer<Any>, Function<Any, Any> {
    /**
     * Any kind not listed, such as 1, 17 or 19, falls through to CallbackDispatcher. For example,
     * kind 4 casts target to NavigationRailCallback.
     */
    override fun accept(p: Any) {
        when (kind) {
            2, 4, 5 -> (target as NavigationRailCallback).invoke(p)
            3, 6, 7, 8 -> (target as ResultMapper).invoke(p)
            9, 10 -> (target as PopupDismissFunction).invoke(p)
            11 -> (target as SwitchingCallback).invoke(p)
            // Kinds 13, 14 and 16 (constructed by nothing here) stand in TaggedCallbackLegacyKinds.kt.
            15, 18 -> (target as CallbackDispatcher).invoke(p)
            // Kind 20 (constructed by nothing here) stands in TaggedCallbackLegacyKinds.kt.
            24 -> (target as PrimaryToggleFunction).invoke(p)
            else -> (target as CallbackDispatcher).invoke(p)
        }
    }

    /**
     * Kinds 21 to 23 call the target only for its effect and always return true. The other kinds
     * return the target's result, and !! throws NullPointerException on null because apply must
     * return non-null Any.
     */
    override fun apply(p0: Any): Any = when (kind) {
        17 -> (target as b0_2).invoke(p0)!!
        19 -> (target as CallbackDispatcher).invoke(p0)!!
        21, 22, 23 -> (target as CallbackDispatcher).invoke(p0).let { true }
        // Kinds 25 and 26 (constructed by nothing here) stand in TaggedCallbackLegacyKinds.kt.
        else -> (target as b0_2).invoke(p0)!!
    }

    /**
     * Ignores kind: every call casts target to SwitchingCallback, the same type accept uses for
     * kind 11.
     */
    override fun onResult(p: Any?) {
        (target as SwitchingCallback).invoke(p)
    }

    /**
     * Kind 1 uses MultiFunctionAdapter and every other kind uses SwitchLambda, with the same
     * non-null rule as the one-argument apply.
     */
    override fun apply(p0: Any, p1: Any): Any = when (kind) {
        1 -> (target as MultiFunctionAdapter).invoke(p0, p1)!!
        else -> (target as SwitchLambda).invoke(p0, p1)!!
    }
}
