/*
 * Casts each item to a View and enables it exactly when disabled is false.
 */
package app.calls.ui3

import android.view.View
import java.util.function.Consumer

class EnabledStateConsumer(val disabled: Boolean) : Consumer<Any> {
	override fun accept(item: Any) {
		val view = item as View
		view.isEnabled = !disabled
	}
}
