package app.dialer.belvero

import android.content.Context
import android.view.View
import app.Logger2
import app.accessibility.ContactListItemStrategy
import app.accessibility3.BaseViewHolder
import app.contact.ContactViewHolder
import app.calllog.TaskDispatcher
import app.text.DebugLog
import androidx.appcompat.app.AlertDialog
import app.dialer.ui3.DialerListPresenter
import app.callhistory.DialogActionListener
import app.search2.TextOrFilePopup as ContactInfoLoader
import com.samsung.android.dialer.R
import com.samsung.android.sem.semSetAnchor

class ContactListItemViewImpl(val presenter: DialerListPresenter) : ContactListItemProvider {

    // The integrated search item strategy (type 1): creates and binds the contact rows of the search list.
    val itemStrategy = ContactListItemStrategy(1)
    var displayName: String? = null
    val notCheckedDescription: String
    val checkedDescription: String
    var photoLoader: ContactInfoLoader? = null

    // The row the contact menu was last opened for: its number, its search task and its position.
    // The row's context menu listener (set by the adapter from the item strategy) reads them.
    var menuNumber: String? = null
    var menuTask: TaskDispatcher? = null
    var menuPosition: Int = -1

    /**
     * Both descriptions are read once from the app context at construction, so a later locale
     * change will not update them.
     */
    init {
        val resources = Logger2.getAppContext().getResources()
        notCheckedDescription = resources.getString(R.string.description_not_checked)
        checkedDescription = resources.getString(R.string.checked_button)
    }

    fun showShareWarningDialog(context: Context, message: String?, owner: TaskDispatcher?, anchor: View?, anchorGravity: Int) {
        val builder = AlertDialog.Builder(context, R.style.Dialtacts_Theme_DayNight_Dialog_Alert)
        builder.setTitle(R.string.share_name_card_popup_title)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.ok, DialogActionListener(10, owner))
        val dialog = builder.create()
        // Without an anchor the dialog is shown at its default position.
        if (anchor != null) {
            DebugLog.logValue("showShareWarningDialog semSetAnchor() : ", anchorGravity, "ContactListItemGetViewImpl")
            dialog.semSetAnchor(anchor, anchorGravity)
        }
        dialog.show()
    }

    /**
     * Opens the contact menu of a search row: the row's number, task and position are kept for
     * the context menu listener, then the row view's context menu is shown. Without a view there is
     * nothing to anchor the menu to.
     */
    /**
     * Binds a contact row (partition types 0 and 3) of the search list: the partition's contact at
     * offset, with the search query highlighted in name and number and the row's checked state
     * shown in action mode. Holders of another type, and offsets with no contact, stay unbound.
     */
    fun bindContactRow(holder: BaseViewHolder, partitionIndex: Int, offset: Int) {
        val contactHolder = holder as? ContactViewHolder ?: return
        val item = presenter.getDetailData(partitionIndex, offset) ?: return
        val query = presenter.getSearchQueryString()
        itemStrategy.bindContactItem(
            contactHolder, item, query, query,
            presenter.isActionMode(), presenter.isItemChecked(partitionIndex, offset),
            false, false, false, null
        )
        contactHolder.checkBox?.let {
            it.visibility = if (presenter.isActionMode()) View.VISIBLE else View.GONE
            it.isChecked = presenter.isItemChecked(partitionIndex, offset)
        }
    }

    fun bindSearchItem(context: Context, key: String?, task: TaskDispatcher?, view: View?, position: Int) {
        DebugLog.logValue("bindSearchItem position : ", position, "ContactListItemGetViewImpl")
        menuNumber = key
        menuTask = task
        menuPosition = position
        if (view == null) return
        view.showContextMenu()
    }
}
