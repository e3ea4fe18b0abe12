/*
 * Handles a long press on a call history row according to kind. Kind 0 starts selection mode in
 * the history list and selects the row. Kind 1 adds the row to the report screen's selection,
 * which is capped. Returning true consumes the press; restricted mode, locked rows and unknown
 * kinds return false.
 */
package app.callhistory.history

import app.callhistory.CallHistoryFragment
import call.history.CallLogItem
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.samsung.android.dialer.R
import app.text.DebugLog
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.H1

// ItemLongClickListener kinds 0 (built by the older src HistoryAdapter) and 1 (built by app.callhistory.history.
// GalsaLioHistoryAdapter, the report-screen copy nothing starts); they stand here, out of the build.
internal class ItemLongClickListenerLegacyKinds(private val owner: RecyclerView.Adapter<*>, private val item: Any, private val position: Int, val kind: Int) {
    fun onLongClick(view: View): Boolean {
        when (kind) {
            0 -> {
                val callLogItem = item as CallLogItem
                val history = owner as HistoryAdapter
                val presenter = history.presenter
                val id = callLogItem.id
                val selectedIds = presenter.selectedIds
                val fragment = presenter.view as CallHistoryFragment
                // Outside selection mode, restricted mode refuses the long press and leaves it to
                // the view.
                if (!fragment.isSelectionModeActive() &&
                    DebugLog.isRestrictedMode()
                ) {
                    return false
                }
                // The lock check reads the presenter's row at position, not the bound item, so
                // position must still index callLogItems.
                val item = presenter.callLogItems[position]
                if (item.locked) {
                    return false
                }
                // The copy set is cleared, selection mode is switched on and the visible rows are
                // redrawn before the id is added.
                presenter.selectedIdsCopy.clear()
                fragment.selectionController?.let {
                    val adapter = it.adapterController.adapter as HistoryAdapter
                    adapter.selectionMode = true
                }
                fragment.refreshVisibleRange()
                fragment.selectionController?.actionModeController?.updateSelectMode()
                // The id is added only once, so a long press on an already selected row leaves the
                // selection unchanged.
                if (!selectedIds.contains(id)) {
                    selectedIds.add(id)
                }
                fragment.selectionController?.let {
                    if (it.presenter.isNotEmptyHistory()) {
                        it.historyListView.H1 = true
                        it.suppressed = true
                        it.floatingToolbar.l(false, true)
                        it.rootView.findViewById<FloatingBottomLayout>(R.id.call_history_floating_bottom_container).l(false, true)
                    }
                }
                fragment.listController?.let { (it.adapter as HistoryAdapter).g(position) }
                // The select-mode UI is updated a second time so that it reflects the added id.
                fragment.selectionController?.actionModeController?.updateSelectMode()
                return true
            }

            1 -> {
                val callLogItem = item as CallLogItem
                val adapter = owner as GalsaLioHistoryAdapter
                val presenter = adapter.presenter
                val id = callLogItem.id
                val historyView = presenter.spamModel
                val currentIds = presenter.uniqueKeys
                // Toggled rows are cleared on each long press; the reported selection in
                // matchedIds is kept.
                currentIds.clear()
                val matchedIds = presenter.matchedIds
                if (!matchedIds.contains(id)) {
                    // The cap is five: with five ids held, a sixth row shows the toast and is not
                    // added, yet the press still counts as handled.
                    if (matchedIds.size >= 5) {
                        historyView.showMoreThan5LogToast()
                    } else {
                        matchedIds.add(id)
                    }
                }
                historyView.historyListView.H1 = true
                historyView.setSelectedIndex(position)
                historyView.historyListView.isPressed = false
                return true
            }

        }
        return false
    }
}
