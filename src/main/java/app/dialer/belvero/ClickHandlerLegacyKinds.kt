package app.dialer.belvero

import androidx.recyclerview.widget.RecyclerView
import app.callhistory.history.GalsaLioHistoryAdapter
import call.history.CallLogItem

// Kind 1 of ClickHandler (the GalsaLio history row) is constructed by nothing here: the older
// GalsaLioHistoryAdapter builds an ItemClickListener that exists nowhere, and the kept app.calls.ui3 adapter
// uses SearchItemClickListener kind 5. This file stays out of the build.
internal class ClickHandlerLegacyKinds(
    private val target: RecyclerView.Adapter<*>,
    private val payload: Any,
    private val position: Int,
) {
    fun onClickGalsaLio() {
                val adapter = target as GalsaLioHistoryAdapter
                val item = payload as CallLogItem
                val presenter = adapter.presenter
                val view = presenter.view
                val id = item.id
                val selectedIds = presenter.selectedIds
                // Removing first lets a click on a selected item deselect it even at the limit;
                // only new additions are refused.
                val removed = selectedIds.remove(id)
                // At most 5 items can be selected at once
                if (!removed && selectedIds.size >= 5) {
                    view.showSelectionLimitReached()
                } else {
                    if (!removed) {
                        selectedIds.add(id)
                    }
                    view.onItemCheckedChanged(position)
                }
    }
}
