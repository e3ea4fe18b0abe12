/*
 * Wraps a Kotlin function as a java.util.function.Function, casting its result to Float? when flag
 * is 0 and to String? otherwise.
 */
package app.profilecard.preview

import java.util.function.Function

class ConverterFunction(
    private val function: (Any?) -> Any?,
    private val flag: Int
) : Function<Any?, Any?> {

    override fun apply(t: Any?): Any? {
        return when (flag) {
            0 -> function(t) as Float?
            else -> function(t) as String?
        }
    }
}
