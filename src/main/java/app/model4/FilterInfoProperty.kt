/*
 * An Int delegate for FilterInfo's time (index 0) and categoryId (index 1). After each real change
 * it publishes a fresh FilterInfo copy on the owner's listeners.
 */
package app.model4

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class FilterInfoProperty(
    value: Int,
    private val filterInfo: FilterInfo,
    private val index: Int
) : ObservableProperty<Int>(value) {

    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        when (index) {
            0 -> {
                // Assigning the value already held emits nothing. The copy has its own new, empty
                // listeners subject, so changing the copy never notifies subscribers of the
                // original.
                if (newValue != oldValue) {
                    val listeners = filterInfo.listeners
                    val copy = FilterInfo(filterInfo.time, filterInfo.categoryId)
                    copy.showFilter = filterInfo.showFilter
                    copy.showAll = filterInfo.showAll
                    listeners.onNext(copy)
                }
            }
            else -> {
                if (newValue != oldValue) {
                    val listeners = filterInfo.listeners
                    val copy = FilterInfo(filterInfo.time, filterInfo.categoryId)
                    copy.showFilter = filterInfo.showFilter
                    copy.showAll = filterInfo.showAll
                    listeners.onNext(copy)
                }
            }
        }
    }
}
