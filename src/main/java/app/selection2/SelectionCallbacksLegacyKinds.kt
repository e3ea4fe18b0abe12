/*
 * Selection callbacks that pick their behaviour by type and cast target to the class each member
 * needs. notifyListener hands the newest location of a fused-provider LocationResult to a new
 * GpsLocationListener. For type 3, the selection methods drive long-press multi-selection on a
 * CallLogActionModeManager: onSelectionStarted empties pendingItems, onItemSelected toggles each
 * row the press passes over, and onSelectionEnded starts the pending action mode and, on large
 * screens, picks the row to show. For every other type these three methods do nothing.
 * SelectionCallbacksHostKind only stores a non-null SelectionHost under type 8, and
 * SelectionCallbacksPickerKind repeats the clear-and-toggle steps for a CallLogPickerViewManager
 * through selectedNumbers.
 */
package app.selection2

import logging.LogHelper
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.app.PhotoLoadResult
import app.callbacks.ItemSelectionListener
import app.calllog.picker.CallLogPickerViewManager
import app.calllog4.CallLogSection
import app.calllog6.CallLogActionModeManager
import app.common.DeviceSpecHolder
import app.Logger2
import app.contacts.photo.BitmapCacheManager
import app.contacts.photo.CacheEntry
import app.host.SelectionHost
import app.nearby.logging.NearbyLogging
import app.places.GpsLocationListener
import app.places.PlacesLocationTarget
import app.places.ui.PlacesAdapter
import app.search.result.TextBinder
import dialer.placedetail.RecommendedPlacesPresenter
import app.util.CollectionHelpers
import client.Checks
import com.google.android.gms.location.LocationResult
import java.lang.ref.SoftReference
import photorequest.PhotoRequest
import androidx.recyclerview.widget.M

// SelectionCallbacks members and kinds nothing in this tree constructs: the fused-location listener (LocationResult
// target) and kind 3 (CallLogActionModeManager); only kinds 2 and 6 and the photo cache are constructed. Moved aside
// unchanged.
internal class SelectionCallbacksLegacyKinds(val type: Int, var target: Any?) : ItemSelectionListener {

    /**
     * The listener must be a PlacesLocationTarget and the target a LocationResult. Each call
     * builds a fresh GpsLocationListener from the listener's source and type.
     */
    override fun notifyListener(listener: Any) {
        val original = listener as PlacesLocationTarget
        val wrapped = target as LocationResult
        Logger2.info("PlacesLocationGpsDataSource", "onLocationChanged from fused provider")
        val locationListener = GpsLocationListener(original.source, original.type)
        // Deliver the most recent location, or null when the result holds none.
        val locations = wrapped.locations
        // With three fixes, index 2, the last one, is delivered.
        val location: Location? = if (locations.size == 0) null else locations[locations.size - 1]
        locationListener.accept(location)
    }

    fun onSelectionStarted() {
        when (type) {
            // Emptying pendingItems makes each new press start its toggling from no selected rows.
            3 -> (target as CallLogActionModeManager).pendingItems.clear()
        }
    }

    fun onItemSelected(recyclerView: RecyclerView, view: View, itemIndex: Int, duration: Long) {
        when (type) {
            3 -> {
                // The duration argument is logged as the id, so index 5 and duration 12 give
                // "onItemSelected position:5 id:12".
                LogHelper.appendAndLog(
                    StringBuilder("onItemSelected position:").append(itemIndex).append(" id:"),
                    duration,
                    "CallLogActionModeManager"
                )
                // Negative positions and the position equal to pendingHeight are ignored, and only
                // call-log rows toggle.
                if (itemIndex >= 0) {
                    val manager = target as CallLogActionModeManager
                    if (itemIndex != manager.pendingHeight) {
                        val item = manager.adapter.dataSource.getItem(itemIndex)
                        if (item != null && item.callLog) {
                            // A position already in pendingItems is removed through indexOf and
                            // then removeAt, so the Int is looked up as a value rather than used
                            // as an index, and the row is deselected. Any other position is added
                            // and selected. The action mode, if present, is then invalidated.
                            if (manager.pendingItems.size > 0 && manager.pendingItems.contains(itemIndex)) {
                                val arrayList = manager.pendingItems
                                arrayList.removeAt(arrayList.indexOf(itemIndex))
                                manager.setItemSelected(itemIndex, false)
                            } else {
                                manager.pendingItems.add(itemIndex)
                                manager.setItemSelected(itemIndex, true)
                            }
                            val actionMode = manager.actionMode
                            if (actionMode != null) {
                                actionMode.invalidate()
                            }
                        }
                    }
                }
            }
        }
    }

    fun onSelectionEnded(x: Int, y: Int) {
        when (type) {
            3 -> {
                val callLogActionModeManager = target as CallLogActionModeManager
                val isPendingActionMode = callLogActionModeManager.isPendingActionMode
                val applicationContext = callLogActionModeManager.context
                // The action mode is started only when isPendingActionMode is set, and the context
                // must be an Activity.
                if (isPendingActionMode) {
                    Logger2.info("CallLogActionModeManager", "onLongPressMultiSelectionEnded")
                    callLogActionModeManager.startActionMode(applicationContext as Activity)
                }
                val deviceSpec = DeviceSpecHolder.spec
                // Everything below runs only when the device spec reports a large screen.
                if (deviceSpec.isLargeScreen) {
                    val childAt = callLogActionModeManager.recyclerView.M(x, y)
                    if (childAt == null) {
                        Logger2.info("CallLogActionModeManager", "view is null")
                    } else {
                        // When the data source has no item at this position, the position falls
                        // back to the element listElement picks from pendingItems with argument 1,
                        // or to 0 when pendingItems is empty.
                        var position = callLogActionModeManager.recyclerView.getChildAdapterPosition(childAt)
                        val adapter = callLogActionModeManager.adapter
                        val item = adapter.dataSource.getItem(position)
                        if (item == null) {
                            if (callLogActionModeManager.pendingItems.size > 0) {
                                position = (CollectionHelpers.listElement(callLogActionModeManager.pendingItems, 1) as Number).toInt()
                            } else {
                                position = 0
                            }
                        } else {
                            // A header gives way to a marked neighbour, trying the next row before
                            // the previous one. With a header at 4, a marked row 5 gives 5; if row
                            // 5 is unmarked but row 3 is marked, the result is 3. Otherwise the
                            // position stays on the header.
                            if (item.header) {
                                // Move onto a marked neighbour of the header, if there is one.
                                val nextPosition = position + 1
                                val nextItem = adapter.dataSource.getItem(nextPosition)
                                when {
                                    nextItem != null && nextItem.marked -> position = nextPosition
                                    else -> {
                                        val previousItem = adapter.dataSource.getItem(position - 1)
                                        if (previousItem != null && previousItem.marked) {
                                            position--
                                        }
                                    }
                                }
                            } else if (CallLogSection.SMART_TIP == item.viewType) {
                                // A smart-tip row ends the method before selectedPosition changes.
                                return
                            }
                        }
                        // The chosen position becomes the adapter's selectedPosition. Its data is
                        // then stamped with the adapter's select mode, and only on tablet UI is it
                        // sent to the presenter with action 60.
                        adapter.selectedPosition = position
                        val smartTipData = adapter.dataSource.getData(position)
                        if (smartTipData != null) {
                            smartTipData.isActionMode = adapter.isSelectMode
                            if (deviceSpec.isTabletUi(applicationContext)) {
                                callLogActionModeManager.presenter.onAction(60, smartTipData, null)
                            }
                        }
                    }
                }
            }
        }
    }
}

// The selection-host constructor (type 8): nothing in this tree calls it.
internal class SelectionCallbacksHostKind {
    val type: Int
    var target: Any? = null

    constructor(target: SelectionHost) : super() {
        this.type = 8
        // The type is fixed at 8, and the target is checked for null before it is stored.
        Checks.checkNotNull(target)
        this.target = target
    }
}

// SelectionCallbacks type 6: built only by app.calllog.picker.CallLogPickerViewManager, an older copy of the picker that
// nothing constructs. Moved aside unchanged.
internal class SelectionCallbacksPickerKind(val type: Int, var target: Any?) {
    fun onSelectionStarted() {
        when (type) {
            else -> {
                // Every type clears selectedNumbers, so a new long press starts its toggling from
                // no selected rows.
                Logger2.info("CallLogPickerViewManager", "onLongPressMultiSelectionStarted")
                (target as CallLogPickerViewManager).selectedNumbers.clear()
            }
        }
    }

    fun onItemSelected(recyclerView: RecyclerView?, view: View?, itemIndex: Int, duration: Long) {
        when (type) {
            else -> {
                if (itemIndex >= 0) {
                    val manager = target as CallLogPickerViewManager
                    // Negative positions and the picker's selectedPosition are skipped, and only
                    // call-log rows toggle. Whether selectedNumbers holds the position decides
                    // between removing it with toggleSelection false and adding it with
                    // toggleSelection true.
                    if (itemIndex != manager.selectedPosition) {
                        val item = manager.callLogAdapter.dataSource.getItem(itemIndex)
                        if (item != null && item.callLog) {
                            val numbers = manager.selectedNumbers
                            if (numbers.contains(itemIndex)) {
                                numbers.remove(itemIndex)
                                manager.toggleSelection(itemIndex, false)
                            } else {
                                numbers.add(itemIndex)
                                manager.toggleSelection(itemIndex, true)
                            }
                        }
                    }
                }
            }
        }
    }
}
