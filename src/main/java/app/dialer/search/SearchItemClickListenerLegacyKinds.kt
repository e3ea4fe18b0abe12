package app.dialer.search

import android.view.View
import app.tag.TagItem
import app.tags.TagListAdapter
import app.calls.ui3.GalsaLioFragment
import app.calls.ui3.GalsaLioHistoryAdapter
import call.history.CallLogItem

// SearchItemClickListener kind 4: built only by app.tags.TagListAdapter, which only the older tag screen
// app.tags.TagManageFragment builds, and nothing constructs that; this file stays out of the build.
// Kind 5: built only by app.calls.ui3.GalsaLioHistoryAdapter, the KR history list nothing in the start's reach creates.
internal class SearchItemClickListenerLegacyKinds(
    private val target: Any,
    private val item: Any,
    private val position: Int,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {

            4 -> {
                val adapter = target as TagListAdapter
                val tagItem = item as TagItem
                // Outside selection mode a click changes nothing.
                if (adapter.selectionMode) {
                    val selectedTags = adapter.presenter.selectedTags
                    val id = tagItem.tagId
                    if (!selectedTags.remove(id)) {
                        selectedTags.add(id)
                    }
                    adapter.notifyItemChanged(position)
                    adapter.presenter.view.updateActionModeTitle()
                }
            }

        }
    }
}
