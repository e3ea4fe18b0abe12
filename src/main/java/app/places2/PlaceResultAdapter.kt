/*
 * Adapts one Kotlin lambda to the RxJava Consumer, Function and Predicate interfaces, so the same
 * object can be passed wherever any of the three is expected. The lambda is cast unchecked to Any?
 * in and out. As a result, a result of the wrong type fails only when apply or test casts it.
 */
package app.places2
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate

import app.brivarex.Updates
import com.google.android.appfunctions.schema.common.v1.phone.CallRecord
import kotlin.jvm.internal.Lambda

class PlaceResultAdapter(
    function: Function1<*, *>,
    val type: Int
) : Consumer<Any>, Function<Any, Any>, Predicate<Any> {

    @Suppress("UNCHECKED_CAST")
    val lambda: Function1<Any?, Any?> = function as Function1<Any?, Any?>

    override fun accept(value: Any) {
        lambda.invoke(value)
    }

    override fun apply(input: Any): Any {
        return when (type) {
            // Only type 9 expects Updates; every other type casts the result to CallRecord.
            9 -> lambda.invoke(input) as Updates
            else -> lambda.invoke(input) as CallRecord
        }
    }

    override fun test(value: Any): Boolean {
        return lambda.invoke(value) as Boolean
    }
}
