/*
 * Wraps a Kotlin function as a java Consumer, passing each accepted object straight to it.
 */
package app.profile2

import java.util.function.Consumer

class ConsumerAdapter(private val function: (Any?) -> Unit, private val kind: Int) : Consumer<Any?> {

    override fun accept(obj: Any?) {
        when (kind) {
            0 -> function(obj)
            else -> function(obj)
        }
    }
}
