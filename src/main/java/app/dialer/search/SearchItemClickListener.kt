package app.dialer.search

import android.view.View
import app.contacts.list2.ContactListPresenter
import app.calls.ui3.GalsaLioFragment
import app.calls.ui3.GalsaLioHistoryAdapter
import call.history.CallLogItem

/**
 * One click listener for several lists; kind picks the branch and how target and item are cast, so
 * a wrong pairing throws ClassCastException on click:
 * 3 = a contact photo in the two-pane list (target the item strategy, item the list presenter),
 * 4 = a tag row (TagListAdapter, TagItem), 5 = a GalsaLio history row (GalsaLioHistoryAdapter,
 * CallLogItem). Kinds 4 and 5 toggle the row's selection the way the matching long-click
 * listener (app.tags.TagLongClickListener) selects it. Kind 4, built only by the older tag screen's
 * app.tags.TagListAdapter (which nothing constructs), stands in SearchItemClickListenerLegacyKinds.kt.
 */
class SearchItemClickListener(
    private val target: Any,
    private val item: Any,
    private val position: Int,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            3 -> {
                // The photo opens the row the way a tap on the row does: the presenter hands row
                // clicks to the list fragment.
                val presenter = item as ContactListPresenter
                presenter.getItemClickHandler().onItemClick(v, position)
            }

            5 -> {
                val adapter = target as GalsaLioHistoryAdapter
                val callLogItem = item as CallLogItem
                val presenter = adapter.model
                @Suppress("UNCHECKED_CAST")
                val selectedIds = presenter.selectedIds as HashSet<Long>
                val fragment = presenter.recyclerView as GalsaLioFragment
                val id = callLogItem.id
                // Removing first lets a click on a selected row deselect it even at the limit; only
                // new additions past 5 are refused.
                val removed = selectedIds.remove(id)
                if (!removed && selectedIds.size >= 5) {
                    fragment.showSelectionLimitToast()
                } else {
                    if (!removed) {
                        selectedIds.add(id)
                    }
                    fragment.onItemSelectionChanged(position)
                }
            }
            else -> {
                // No other kind is built; an unknown kind does nothing.
            }
        }
    }
}
