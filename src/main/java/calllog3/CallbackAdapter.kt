/*
 * Wraps one Kotlin function so it can be passed to Rx as either a Consumer or a Function. accept
 * hands the value to the function for every mode, including the else branch, and drops the result.
 * apply returns the function's result cast by mode: Boolean for mode 4, CallLogViewItem for any
 * other.
 */
package calllog3

import app.calllog4.CallLogViewItem
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

class CallbackAdapter(private val mode: Int, private val function: (Any?) -> Any?) : Consumer<Any>, Function<Any, Any> {

    /**
     * Every branch makes the same call, so the mode does not change what accept does.
     */
    override fun accept(t: Any) {
        when (mode) {
            28 -> function(t)
            27 -> {
                function(t)
            }
            26 -> {
                function(t)
            }
            25 -> {
                function(t)
            }
            24 -> {
                function(t)
            }
            23 -> {
                function(t)
            }
            22 -> {
                function(t)
            }
            21 -> {
                function(t)
            }
            20 -> {
                function(t)
            }
            19 -> {
                function(t)
            }
            18 -> {
                function(t)
            }
            17 -> {
                function(t)
            }
            16 -> {
                function(t)
            }
            15 -> {
                function(t)
            }
            14 -> {
                function(t)
            }
            13 -> {
                function(t)
            }
            12 -> {
                function(t)
            }
            11 -> {
                function(t)
            }
            10 -> {
                function(t)
            }
            9 -> {
                function(t)
            }
            8 -> {
                function(t)
            }
            7 -> {
                function(t)
            }
            5 -> {
                function(t)
            }
            3 -> {
                function(t)
            }
            2 -> {
                function(t)
            }
            1 -> {
                function(t)
            }
            else -> {
                function(t)
            }
        }
    }

    /**
     * A result of another type throws ClassCastException; for example, mode 4 with a function
     * returning a CallLogViewItem fails the Boolean cast.
     */
    override fun apply(o: Any): Any {
        return when (mode) {
            4 -> function(o) as Boolean
            else -> {
                return function(o) as CallLogViewItem
            }
        }
    }
}
