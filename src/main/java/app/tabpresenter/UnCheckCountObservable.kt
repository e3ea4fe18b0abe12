/*
 * Delegate for the unchecked missed-call total that logs the old and new values after every
 * assignment.
 */
package app.tabpresenter

import app.text.DebugLog
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class UnCheckCountObservable(initialValue: Int) : ObservableProperty<Int>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        DebugLog.logChange("oldValue : ", oldValue, ", newValue : ", newValue, "TabViewPresenter")
    }
}
