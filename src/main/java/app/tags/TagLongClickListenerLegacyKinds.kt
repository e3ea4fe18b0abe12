package app.tags

import android.view.View
import app.tag.TagItem
import androidx.recyclerview.widget.S1
import androidx.recyclerview.widget.RecyclerView
import app.calls.ui3.GalsaLioFragment
import app.calls.ui3.GalsaLioHistoryAdapter
import galsalio.GalsaLioView

// TagLongClickListener mode 0: constructed only by app.tags.TagListAdapter, which only the older tag screen
// app.tags.TagManageFragment builds, and nothing constructs that (the running screen is app.drasanor's);
// this file stays out of the build.
// The else mode (mode 2): built only by app.calls.ui3.GalsaLioHistoryAdapter, the KR history list nothing in
// the start's reach creates.
internal class TagLongClickListenerLegacyKinds(val owner: RecyclerView.Adapter<*>, val item: Any, val position: Int, val mode: Int) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        var result = true
        when (mode) {
            0 -> {
                val listAdapter = owner as TagListAdapter
                val tagItem = item as TagItem
                val presenter = listAdapter.presenter
                presenter.pendingTags.clear()
                val fragment = presenter.view
                val tagAdapter = fragment.drasaNorAdapter
                tagAdapter.selectionMode = true
                fragment.refreshAdapter()
                val selectedTags = presenter.selectedTags
                val id = tagItem.tagId

                // The contains check keeps a tag that is already selected from being added twice.
                if (selectedTags.contains(id) == false) {
                    selectedTags.add(id)
                }

                val tagListView = fragment.tagListView
                tagListView.S1 = true
                fragment.skipActionModeClear = true
                val adapter = fragment.drasaNorAdapter
                adapter.notifyItemChanged(position)
                fragment.updateActionModeTitle()
                return result
            }
        }
        return result
    }
}
