package callhistory

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.calls.ui3.HistoryAdapter
import app.contacts.flow.ContactFilter
import calllog.ui.BottomBarController
import com.samsung.android.dialer.R
import selectall.ui.SelectAllView

/**
 * The call history screen's multi-select mode (calllog.ui.CallHistoryFragment.startActionMode and
 * exitActionMode): the select-all header above the list, the bottom selection bar, and the
 * checked state of the history rows kept by the presenter. The fragment creates it once and keeps
 * it; isActionMode tells whether selection is on.
 */
class CallHistoryActionModeAdapter(
    val activity: Activity,
    val presenter: CallHistoryPresenter,
    val historyAdapter: HistoryAdapter,
    val bottomBar: BottomBarController,
    /** The select-all row of the screen (R.id.select_all); the fragment shows it while selecting. */
    val container: View
) {
    var isActionMode: Boolean = false

    /**
     * Set while the bottom bar is shown, so exitActionMode animates it out once and a repeated
     * count update does not restart the same animation.
     */
    var shouldAnimate: Boolean = false

    val selectionTitle: String = activity.resources.getString(R.string.calllog_mutil_selection)

    @get:JvmName("selectionHeaderLazy") // getSelectionHeader() below is the callers' getter
    private val selectionHeader: SelectionHeader by lazy { SelectionHeader(activity, container) }

    /** The rows whose checked state the select-all click changes (the presenter's history items). */
    val callLogAdapter: CallHistoryPresenter get() = presenter

    /** Told after the select-all click changed the checked rows: the rows redraw their boxes. */
    val selectionListener: SelectionListener = SelectionListener { historyAdapter.notifyDataSetChanged() }

    fun getSelectionHeader(): SelectionHeader = selectionHeader

    /** The header as CallHistoryHandler reads it after a load (its root view becomes clickable again). */
    val actionState: SelectionHeader get() = selectionHeader

    /** The select-all check box; its state before a click decides whether the click checks all. */
    fun getSelectAllView(): CheckBox = selectionHeader.checkBox.value as CheckBox

    /**
     * Does nothing unless selection is on. The bar animates only on a transition: shown when the
     * count rises above 0, hidden when it returns to 0. The header count counts the rows that are
     * not hidden, and the bar's select-all menu title follows the header's check box.
     */
    fun updateSelectionCount() {
        if (!isActionMode) {
            return
        }
        val count = presenter.getSelectedIds().size
        if (count > 0 && !shouldAnimate) {
            shouldAnimate = true
            bottomBar.bar.startAnimation(bottomBar.showAnimation)
        } else if (count == 0 && shouldAnimate) {
            shouldAnimate = false
            bottomBar.bar.startAnimation(bottomBar.hideAnimation)
        }
        val totalItems = presenter.callHistoryItems.stream().filter(ContactFilter(25)).count().toInt()
        selectionHeader.updateSelectionCount(count, totalItems)
        val title = if (selectionHeader.isSelectAllChecked()) {
            bottomBar.context.getString(R.string.action_deselect_all_text)
        } else {
            bottomBar.context.getString(R.string.action_select_all_text)
        }
        bottomBar.menuItem?.setTitle(title)
    }

    /** CallHistoryHandler's name for the same refresh, run after each page of rows is generated. */
    fun refreshSelectionUi() = updateSelectionCount()

    /** Brings the select-all box and count in line with the rows after a select-all click. */
    fun updateSelectAll() = updateSelectionCount()

    fun interface SelectionListener {
        fun onSelectionChanged()
    }

    /**
     * The select-all header inside the screen's select-all row: the check box, the title line and
     * the selected count (the counting and accessibility text are SelectAllView's).
     */
    class SelectionHeader(context: Context, val rootView: View) {
        private val selectAll = SelectAllView(context, rootView)

        val checkBox: Lazy<Any> = lazy { rootView.findViewById<CheckBox>(R.id.select_all_checkbox)!! }

        private val titleView: TextView? by lazy { rootView.findViewById<TextView>(R.id.select_all_summary) }

        var title: String = ""
            set(value) {
                field = value
                titleView?.text = value
            }

        /** The clickable select-all layout; the fragment switches its selection-mode state. */
        fun getLayout(): View = selectAll.getSelectAllView()

        fun setOnSelectAllClickListener(listener: View.OnClickListener) =
            selectAll.setupSelectAllClickListener(listener)

        fun isSelectAllChecked(): Boolean = (checkBox.value as CheckBox).isChecked

        fun updateSelectionCount(selected: Int, total: Int) = selectAll.updateSelectionCount(selected, total)
    }
}
