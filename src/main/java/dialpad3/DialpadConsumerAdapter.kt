/*
 * Adapts one function to RxJava's Consumer, Predicate and Function interfaces, with type saying
 * which delegate class to expect. accept casts the delegate to the class its type goes with before
 * calling it, so a mismatched type and delegate fails with ClassCastException. apply always treats
 * the delegate as a mapping callback, and test treats it as a condition callback except for type
 * 15.
 */
package dialpad3

import dialpad.DialpadSearchViewItem as DialpadResult
import dialpad3.CarrierMatchHandler as DialpadEventCallback
import dialpad3.SwipeSlotCallback as DialpadResultCallback
import dialpad3.SpeedDialCallback as DialpadActionCallback
import dialpad3.ReferenceDispatcher as DialpadStateCallback
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Consumer
import contacts.search.SearchResultMapper as MappingCallback
import app.calllog.SwitchingCallback as ResultCallback
import app.dialer.functions.SwitchFunction as ConditionCallback

class DialpadConsumerAdapter(val type: Int, val delegate: (Any?) -> Any?) : Consumer<Any>, Predicate<Any>, Function<Any, DialpadResult> {
    override fun accept(t: Any) {
        when (type) {
            0 -> (delegate as DialpadCallResultListener)(t)
            1 -> (delegate as DialpadSimCallback)(t)
            // Types nobody builds whose delegate classes exist under no name: the delegate is called as
            // the function it is (each branch only asserts the delegate's class before the call).
            2, 3, 12, 13, 14 -> delegate(t)
            4, 5 -> (delegate as DialpadFenmeVanCallback)(t)
            6, 7, 8 -> (delegate as DialpadEventCallback)(t)
            9, 10 -> delegate(t)
            11 -> (delegate as MappingCallback)(t)
            16 -> delegate(t)
            17 -> (delegate as ResultCallback)(t)
            18, 21, 22 -> (delegate as DialpadStateCallback)(t)
            23, 24 -> (delegate as DialpadResultCallback)(t)
            25, 26, 28 -> (delegate as ConditionCallback)(t)
            27 -> (delegate as DialpadActionCallback)(t)
            else -> delegate(t)
        }
    }

    /**
     * The type is ignored here. The mapping result is cast to DialpadResult, so any other result
     * type throws.
     */
    override fun apply(t: Any): DialpadResult = (delegate as MappingCallback)(t) as DialpadResult

    override fun test(t: Any): Boolean {
        return when (type) {
            // Type 15 calls the delegate without a cast. Its result must be a Boolean, or the cast
            // throws.
            15 -> delegate(t) as Boolean
            else -> (delegate as ConditionCallback)(t) as Boolean
        }
    }
}
