/*
 * Starts selection mode on the tag list from a long press by resetting the presenter's checked
 * ids, switching the fragment into selection mode, recording the pressed tag's id and asking the
 * fragment for an action mode with an updated title.
 */
package app.callhistory.history

import android.view.View
import app.drasanor.TagListAdapter
import app.tag.TagItem
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.H1

// kind 0: call history list, 1: spam report history list, otherwise: tag list
class ItemLongClickListener(
    private val owner: RecyclerView.Adapter<*>,
    private val item: Any,
    private val position: Int,
    val kind: Int,
) : View.OnLongClickListener {
    /**
     * Every kind value reaches the same branch, so item must be a TagItem and owner a
     * TagListAdapter or the casts throw ClassCastException; returning true consumes the long
     * press, so no click follows it.
     */
    override fun onLongClick(view: View): Boolean {
        when (kind) {
            else -> {
                val tagItem = item as TagItem
                val adapter = owner as TagListAdapter
                val presenter = adapter.presenter
                val id = tagItem.itemId
                val clickedTagItems = presenter.checkedIds
                clickedTagItems.clear()
                val fragment = presenter.view
                fragment.setSelectionMode(true)
                fragment.refreshTagList()
                val pendingTagItems = presenter.pendingIds
                if (!pendingTagItems.contains(id)) {
                    pendingTagItems.add(id)
                }
                fragment.tagListView.H1 = true
                fragment.actionModeRequested = true
                // The row redraw and the title update run last so that they see the id added just
                // above.
                fragment.notifyItemChanged(position)
                fragment.updateActionModeTitle()
                return true
            }
        }
    }
}

/** The tag list's pending (checked) ids: the set DrasaNorFragment and TagListAdapter treat as the selection. */
private val tag.manage.DrasaNorPresenter.pendingIds: HashSet<Long>
    get() = checkedIds
