package app.calllog

import com.samsung.android.dialer.widget.settings.RecentCallsWidgetSettingsActivity
import recentcalls.widget.settings.ShapeAdapter

// Members TaskDispatcher calls on classes of other folders, under the names it uses.

/** The widget settings screen's background-shape list adapter (kind 24 re-selects its shape). */
val RecentCallsWidgetSettingsActivity.shapeAdapter: ShapeAdapter
    get() = shapeAdapterLazy.value as ShapeAdapter

/** The shape marked as selected in the list: the adapter's selected position. */
var ShapeAdapter.selectedShape: Int
    get() = selectedPosition
    set(value) {
        selectedPosition = value
    }

/** Rebinds every shape so the selection mark follows selectedShape. */
fun ShapeAdapter.refresh() = notifyDataSetChanged()

/** The bottom margin the bar's container should have (kind 13 applies it after layout). */
val app.dialer.belvero.BottomBarController.bottomMargin: Int
    get() = expectedBottomMargin
