/*
 * Observable property delegate that resets nameView.lastMeasuredHeight to -1 whenever its value
 * actually changes. In mode 1 it holds a FontType and starts at SANS. Otherwise it holds an Int
 * starting at 500.
 */
package app.profilecard

import com.samsung.android.dialtacts.common.profilecard.widget.NameView
import app.profilecard.preview.FontType as ActionItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class NameViewObservable(private val nameView: NameView, private val mode: Int) : ObservableProperty<Any>(if (mode == 1) ActionItem.SANS else 500) {
    override fun afterChange(property: KProperty<*>, oldValue: Any, newValue: Any) {
        when {
            mode != 1 -> {
                // Values must be Int outside mode 1, or the cast throws ClassCastException.
                // Assigning an equal value leaves the height untouched.
                if (oldValue as Int != newValue as Int) {
                    nameView.lastMeasuredHeight = -1
                }
            }
            else -> {
                if (oldValue as ActionItem != newValue as ActionItem) {
                    nameView.lastMeasuredHeight = -1
                }
            }
        }
    }
}
