/*
 * Handles a long press on a list row by putting that row into a multi-selection. Mode 1 works with
 * a call history adapter: it switches the fragment into selection mode, adds the row's id and
 * refreshes the selection UI. Any other mode works with a GalsaLio adapter: it adds the id to a
 * selection capped at five and notifies the fragment. The press is consumed in every case except a
 * disabled row in mode 1.
 */
package app.tags

import android.view.View
import calllog.ui.CallHistoryFragment
import app.calls.ui3.HistoryAdapter
import call.history.CallLogItem
import androidx.recyclerview.widget.RecyclerView
import app.tag.TagItem
import androidx.recyclerview.widget.S1
import app.calls.ui3.GalsaLioFragment
import app.calls.ui3.GalsaLioHistoryAdapter
import galsalio.GalsaLioView

/**
 * mode decides the casts: 0 expects TagListAdapter and TagItem, 1 expects HistoryAdapter and
 * CallLogItem, any other value expects GalsaLioHistoryAdapter and CallLogItem. A mismatch throws
 * ClassCastException.
 */
// Mode 0 (built only by app.tags.TagListAdapter of the older tag screen, which nothing constructs) stands in
// TagLongClickListenerLegacyKinds.kt.
class TagLongClickListener(owner: RecyclerView.Adapter<*>, item: Any, position: Int, mode: Int) : View.OnLongClickListener {
    val owner: RecyclerView.Adapter<*> = owner
    val item: Any = item
    val position: Int = position
    val mode: Int = mode

    override fun onLongClick(view: View?): Boolean {
        // Returning false, which happens only for rows with selectionDisabled, leaves the long
        // press unconsumed.
        var result = true
        when (mode) {
            1 -> {
                val historyAdapter = owner as HistoryAdapter
                val callLogItem = item as CallLogItem
                val presenter = historyAdapter.dataSource
                val items = presenter.callHistoryItems
                if (items.get(position).selectionDisabled) {
                    result = false
                } else {
                    // The deleted-ids set is cleared before a new selection starts.
                    presenter.deletedIds.clear()
                    val fragment = presenter.view as CallHistoryFragment
                    val selectionState = fragment.selectionState!!
                    // The flag is turned on before the refresh calls below, so they run with
                    // selection mode already active.
                    selectionState.selectionMode = true
                    fragment.updateVisibleRange()
                    val actionModeAdapter = fragment.actionModeAdapter
                    if (actionModeAdapter != null) {
                        actionModeAdapter.refreshSelectionUi()
                    }
                    val selectedIds = presenter.selectedIds
                    val id = callLogItem.id
                    // The id is added only if it is absent, so long-pressing an already selected
                    // row leaves the set unchanged.
                    if (selectedIds.contains(id) == false) {
                        selectedIds.add(id)
                    }
                    val recyclerView = fragment.recyclerView!!
                    recyclerView.S1 = true
                    fragment.needsActionModeRefresh = true
                    // Runs last, after the selection set and the refresh flag are updated.
                    fragment.updateSelectedPosition(position)
                }
            }
            else -> {
                val spamAdapter = owner as GalsaLioHistoryAdapter
                val callLogItem = item as CallLogItem
                val presenter = spamAdapter.model
                (presenter.adapter as HashSet<*>).clear()
                // Cast to HashSet<Long> to match the Long ids of call log items.
                val selectedIds = presenter.selectedIds as HashSet<Long>
                val id = callLogItem.id
                val contains = selectedIds.contains(id)
                val reportView = presenter.recyclerView as GalsaLioView
                if (contains == false) {
                    // The cap is five ids. With five already selected, a sixth row only shows a
                    // toast and is not added; a row that is already selected never reaches this
                    // check and stays selected.
                    if (selectedIds.size >= 5) {
                        (reportView as GalsaLioFragment).showSelectionLimitToast()
                    } else {
                        selectedIds.add(id)
                    }
                }
                val fragment = reportView as GalsaLioFragment
                val historyListView = fragment.historyListView
                historyListView.S1 = true
                fragment.onItemSelectionChanged(position)
                // Clears the row's pressed state after selecting it.
                fragment.historyListView.setPressed(false)
            }
            // Mode 0 (the older tag list's rows) stands in TagLongClickListenerLegacyKinds.kt.
        }
        return result
    }
}

// The history fragment's flag that the action mode's UI must be updated once the list is laid out again.
private var CallHistoryFragment.needsActionModeRefresh: Boolean
    get() = isNeedsOnUpdateActionModeUiCall
    set(value) {
        isNeedsOnUpdateActionModeUiCall = value
    }
