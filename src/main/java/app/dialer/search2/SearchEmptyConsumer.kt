/*
 * Passes each received integer to the owner's updateEmptyViewHeightForOffset; type 0 and every
 * other type take that same path.
 */
package app.dialer.search2

import java.util.function.Consumer

class SearchEmptyConsumer(val owner: SearchEmptyViewController, val type: Int) : Consumer<Int> {
    override fun accept(value: Int) {
        when (type) {
            0 -> {
                owner.updateEmptyViewHeightForOffset(value)
            }
            else -> {
                owner.updateEmptyViewHeightForOffset(value)
            }
        }
    }
}
