/*
 * Keeps the bottom bar and the select-all state in step with the presenter's selection while
 * selection mode is active. refreshSelectionUi compares the selected count with barVisible so the
 * bar animates only on transitions. It then pushes the counts, and the matching select-all or
 * deselect-all title, to the menu item.
 */
package calllog.ui
import com.samsung.android.dialer.R

import android.view.View
import app.calls.ui3.HistoryAdapter
import app.contacts.flow.ContactFilter
import analytics.tracker.SwitchThunk
import callhistory.CallHistoryPresenter
import androidx.appcompat.app.AppCompatActivity
import selectall.ui.SelectAllView

class SelectionBarController(
    val activity: AppCompatActivity,
    val selection: CallHistoryPresenter,
    val adapter: HistoryAdapter,
    val bar: BottomBarController,
    val anchor: View
) {
    /**
     * Built once, on first access; getActionState casts the result to SelectAllView and throws
     * ClassCastException if it is anything else.
     */
    val counter: Lazy<Any?> = lazy(SwitchThunk(28, this))
    var selectionActive: Boolean = false
    var barVisible: Boolean = false
    val selectionLabel: String

    init {
        this.selectionLabel = activity.getResources().getString(R.string.calllog_mutil_selection)
    }

    fun getActionState(): SelectAllView = counter.value as SelectAllView

    fun refreshSelectionUi() {
        if (this.selectionActive) {
            val count = this.selection.getSelectedIds().size
            val controller = this.bar
            // E.g. counts 0, 3, 5, 0 start the show animation at 3 and the hide animation at the
            // final 0, while 5 starts nothing.
            if (count > 0 && !this.barVisible) {
                this.barVisible = true
                controller.bar.startAnimation(controller.showAnimation)
            } else if (count == 0 && this.barVisible) {
                this.barVisible = false
                controller.bar.startAnimation(controller.hideAnimation)
            }
            val totalItems = this.selection.callHistoryItems.stream().filter(ContactFilter(25)).count().toInt()
            this.getActionState().updateSelectionCount(count, totalItems)
            // Read after updateSelectionCount, so the title reflects the new counts.
            val title = if (this.getActionState().isSelectAllChecked()) {
                controller.context.getString(R.string.action_deselect_all_text)
            } else {
                controller.context.getString(R.string.action_select_all_text)
            }
            val menuItem = controller.menuItem
            if (menuItem != null) {
                menuItem.setTitle(title)
            }
        }
    }
}
