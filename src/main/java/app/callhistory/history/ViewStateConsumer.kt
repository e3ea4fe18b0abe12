/*
 * Applies a flag to each View it receives: kind 0 sets enabled to the inverse of the flag, and any
 * other kind sets alpha to 1.0 when the flag is true and 0.4 when it is false.
 */
package app.callhistory.history

import android.view.View
import java.util.function.Consumer

class ViewStateConsumer(
    private val enabled: Boolean,
    private val kind: Int,
) : Consumer<Any> {
    override fun accept(obj: Any) {
        when (kind) {
            0 -> {
                val view = obj as View
                view.setEnabled(!enabled)
            }
            else -> {
                val view = obj as View
                view.alpha = if (enabled) 1.0f else 0.4f
            }
        }
    }
}
