package callmessage

import app.callmessage.CallMessageStore
import app.callmessagedata.CallHistoryItem
import com.samsung.android.dialer.callmessage.view.CallMessageTemplateActivity
import com.samsung.android.dialer.callmessage.view.CallMessageTemplateFragment

/**
 * The call-message template screen's presenter callbacks: what the select-all row (the view
 * manager's click), the selection action mode (delete, and its end) and the host activity's back
 * press hand on to the screen. The template presenter (app.delegate.DelegatingHolder, template
 * role) holds the fragment as its view and the host activity as its delegate; both reach these
 * callbacks through [callbacks] below.
 *
 * The templates are the user's phrases (CallMessageStore's phrase1..phrase10): the rows of type 2
 * that are not headers (the same rows the view manager counts for its add / edit / delete menu).
 */
class TemplateCallbacks(private val fragment: CallMessageTemplateFragment) {

    private val adapter
        get() = fragment.viewManager.callMessageTemplateAdapter

    /** The checkable template rows: no header, footer, placeholder (5) or edit help (6). */
    private fun templateRows(): List<CallHistoryItem> =
        adapter.items.filterIsInstance<CallHistoryItem>()
            .filter { !it.isHeader && !it.isFooter && it.type != 5 && it.type != 6 }

    /**
     * The select-all row was clicked: every template is checked, or, when all already were, every
     * check is cleared. Both select-all boxes, the title and the delete button follow.
     */
    fun handleClick() {
        val rows = templateRows()
        val checkAll = rows.any { !it.isChecked }
        rows.forEach { it.isChecked = checkAll }
        fragment.viewManager.checkBox.isChecked = checkAll
        fragment.toolbarManager.setSelectAllChecked(checkAll)
        adapter.notifyDataSetChanged()
        fragment.updateSelectionTitle()
        fragment.updateDeleteButton(checkAll && rows.isNotEmpty())
    }

    /** Back leaves the selection mode first; outside it the screen closes. */
    fun handleBackPressed() {
        if (fragment.actionMode != null) {
            fragment.exitActionMode()
        } else {
            fragment.activity?.finish()
        }
    }

    /**
     * Delete: the checked templates leave the list, the store keeps the remaining phrases in their
     * order, and the selection mode ends. Nothing checked leaves everything as it is.
     */
    fun onRefresh() {
        val rows = adapter.items.filterIsInstance<CallHistoryItem>()
        if (rows.none { it.isChecked }) {
            return
        }
        val kept = ArrayList(rows.filter { !it.isChecked })
        val store = fragment.presenter.tertiary as CallMessageStore?
        store?.savePhrases(
            kept.filter { it.type == 2 && !it.isHeader && !it.isFooter }.map { it.text }.toTypedArray()
        )
        adapter.items = kept
        adapter.notifyDataSetChanged()
        fragment.exitActionMode()
    }

    /**
     * A template row was clicked (ItemClickListener kind 3). Rows are checkable only while the
     * selection mode is on (the adapter's selection lock, or the row's own select mode 3): the
     * row's check flips and the title and delete button follow. Outside it the click does nothing;
     * templates are added and edited through the options menu.
     */
    fun onProgress(position: Int) {
        val item = adapter.items.getOrNull(position) as? CallHistoryItem ?: return
        if (!adapter.selectionLocked && item.selectMode != 3) {
            return
        }
        item.isChecked = !item.isChecked
        adapter.notifyItemChanged(position)
        val rows = templateRows()
        fragment.viewManager.checkBox.isChecked = rows.isNotEmpty() && rows.all { it.isChecked }
        fragment.updateSelectionTitle()
        fragment.updateDeleteButton(rows.any { it.isChecked })
    }

    /** The selection mode ended: every check is cleared and the delete button hides. */
    fun onResume() {
        adapter.items.filterIsInstance<CallHistoryItem>().forEach { it.isChecked = false }
        adapter.notifyDataSetChanged()
        fragment.updateDeleteButton(false)
    }
}

/** The template screen's callbacks, reached from the presenter's view (the fragment). */
val CallMessageTemplateFragment.callbacks: TemplateCallbacks
    get() = TemplateCallbacks(this)

/** The template screen's callbacks, reached from the presenter's delegate (the host activity). */
val CallMessageTemplateActivity.callbacks: TemplateCallbacks
    get() = TemplateCallbacks(
        supportFragmentManager.fragments.filterIsInstance<CallMessageTemplateFragment>().first()
    )
