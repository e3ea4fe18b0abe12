/*
 * Wraps one Kotlin function object so it can serve as an RxJava Consumer, Function, Predicate or
 * BiFunction, casting the delegate by kind on each call. Only accept and the one-argument apply
 * look at the kind. The test method and the two-argument apply ignore it and always use one fixed
 * delegate type.
 */
package app.contacts.list2

import app.blur2.CallbackDispatcher
import app.calllog.MultiCaseLambda
import app.dispatch2.DispatchLambda
import app.widget.flow.MultiFunctionAdapter
import dialpad3.ReferenceDispatcher
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
class SwitchingCallbackAdapter(val delegate: kotlin.Function<*>, val kind: Int) :
    Consumer<Any>, BiFunction<Any, Any, Any>, Function<Any, Any>, Predicate<Any> {
    /**
     * Unlisted kinds, including 1 and anything above 24, fall through to ContactListFunction, so
     * such an instance must wrap one.
     */
    override fun accept(param: Any) {
        when (kind) {
            0 -> (delegate as MultiCaseLambda).invoke(param)
            2 -> (delegate as PresenterActionHandler).invoke(param)
            3 -> (delegate as PresenterActionHandler).invoke(param)
            4 -> (delegate as ReferenceDispatcher).invoke(param)
            5 -> (delegate as PresenterActionHandler).invoke(param)
            6 -> (delegate as CallbackDispatcher).invoke(param)
            7 -> (delegate as PresenterActionHandler).invoke(param)
            8 -> (delegate as CallbackDispatcher).invoke(param)
            9 -> (delegate as PresenterActionHandler).invoke(param)
            10 -> (delegate as CallbackDispatcher).invoke(param)
            11 -> (delegate as CallbackDispatcher).invoke(param)
            12 -> (delegate as PresenterActionHandler).invoke(param)
            13 -> (delegate as CallbackDispatcher).invoke(param)
            14 -> (delegate as PresenterActionHandler).invoke(param)
            15 -> (delegate as PresenterActionHandler).invoke(param)
            16 -> (delegate as CallbackDispatcher).invoke(param)
            17 -> (delegate as PresenterActionHandler).invoke(param)
            18 -> (delegate as CallbackDispatcher).invoke(param)
            // Kind 19 (its CallLogItemBinder exists under no name) is constructed by nothing here: SwitchingCallbackAdapterLegacyKinds.kt.
            20 -> (delegate as ReferenceDispatcher).invoke(param)
            21 -> (delegate as CallbackDispatcher).invoke(param)
            22 -> (delegate as ReferenceDispatcher).invoke(param)
            23 -> (delegate as PresenterActionHandler).invoke(param)
            24 -> (delegate as CallbackDispatcher).invoke(param)
            else -> (delegate as ContactListFunction).invoke(param)
        }
    }

    /**
     * Kinds other than 26 go to CallbackDispatcher, and a null result fails the cast to Any.
     */
    override fun apply(param: Any): Any = when (kind) {
        25 -> (delegate as CallbackDispatcher).invoke(param)
        26 -> (delegate as DispatchLambda).invoke(param)
        else -> (delegate as CallbackDispatcher).invoke(param)
    } as Any

    /**
     * Whatever the kind, the delegate must be a ContactListFunction of kind 0, which returns a
     * Boolean. Its kind 1 returns Unit and kind 2 a Flowable, and both fail the cast.
     */
    override fun test(param: Any): Boolean = (delegate as ContactListFunction).invoke(param) as Boolean

    /**
     * Passes both values to MultiFunctionAdapter in order, for operators that combine two sources.
     */
    override fun apply(param: Any, param2: Any): Any = (delegate as MultiFunctionAdapter).invoke(param, param2) as Any
}
