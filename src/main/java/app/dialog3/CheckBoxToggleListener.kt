/*
 * Turns clicks on a view into actions on the given checkbox, chosen by type. Types 0 and 4 toggle
 * it and send an accessibility click event, and types 1 to 3 only toggle it. Any other type leaves
 * it unchanged and logs its current state as "1" or "0".
 */
package app.dialog3

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.CheckBox
import app.common.StatisticLogger

class CheckBoxToggleListener(val checkBox: CheckBox, val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                checkBox.toggle()
                checkBox.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED)
            }
            1 -> checkBox.toggle()
            2 -> checkBox.toggle()
            3 -> checkBox.toggle()
            4 -> {
                checkBox.toggle()
                checkBox.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED)
            }
            else -> StatisticLogger.sendLogWithDetail("113", "3420", if (checkBox.isChecked) "1" else "0")
        }
    }
}
