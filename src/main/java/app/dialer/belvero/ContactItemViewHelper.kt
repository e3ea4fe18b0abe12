package app.dialer.belvero

import android.content.Context
import android.view.View
import android.widget.PopupMenu
import app.Logger2 as Logger
import searchcontract.SearchPresenter

/**
 * The expand menu of a search list contact row (BelveRoFragment.showExpandMenu): the data rows
 * (numbers, e-mails) of the expanded contact, anchored at the row's button. The picked row becomes
 * the one the expanded row's action buttons use.
 */
class ContactItemViewHelper(private val presenter: SearchPresenter) {

    fun showExpandMenu(
        context: Context, partitionIndex: Int, itemIndex: Int, expand: Boolean,
        anchorView: View?, view: View?, position: Int
    ) {
        val item = presenter.getDetailData(partitionIndex, itemIndex)
        val anchor = anchorView ?: view
        if (item == null || anchor == null) {
            Logger.w("ContactItemViewHelper", "showExpandMenu : no item or anchor at $partitionIndex $itemIndex")
            return
        }
        val controller = presenter.getExpandViewController()
        // A collapsed row, or a row other than the expanded one, is expanded first. Its data rows
        // load with it, and the menu is shown on the next request.
        if (!expand || controller.position != position) {
            controller.updateExpandView(position, null)
            return
        }
        val rows = ArrayList(controller.dataList)
        if (rows.isEmpty()) {
            Logger.i("ContactItemViewHelper", "showExpandMenu : no data rows")
            return
        }
        val popup = PopupMenu(context, anchor)
        rows.forEachIndexed { index, row ->
            popup.menu.add(0, index, index, row.formattedData ?: row.data)
        }
        popup.setOnMenuItemClickListener { menuItem ->
            controller.contactData = rows[menuItem.itemId]
            controller.refreshView(position, true, null)
            true
        }
        popup.show()
    }
}
