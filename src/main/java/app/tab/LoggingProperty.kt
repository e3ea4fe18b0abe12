/*
 * Int delegate that logs the old and new value under the TabViewPresenter tag after every
 * assignment, including ones that keep the value unchanged.
 */
package app.tab

import app.text.DebugLog
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class LoggingProperty(initialValue : Int) : ObservableProperty<Int>(initialValue){
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        DebugLog.logChange(oldValue, newValue, "oldValue : ", ", newValue : ", "TabViewPresenter")
    }
}
