package item

import android.net.Uri
import android.view.View

/**
 * What a contact list row reports to the list that shows it: clicks and long clicks (adapter
 * positions), its expanded state, and the contact it asks to open.
 */
interface ContactItemListener : app.accessibility3.ItemClickCallback {
    override fun onItemClick(view: View?, position: Int)

    override fun onItemLongClick(view: View?, position: Int): Boolean

    /** Whether the row at the list position is expanded. */
    fun isItemExpanded(position: Int): Boolean

    /** Expands or collapses the row at the list position, then runs runnable. */
    fun updateExpandView(position: Int, expand: Boolean, runnable: Runnable?)

    /** Shows the chooser of a row's several numbers or addresses (data of dataType). */
    fun showGarveNexDialog(position: Int, isDialType: Boolean, list: ArrayList<*>, dataType: String?, id: Long, view: View?)

    fun refreshList()

    fun viewContact(uri: Uri?)

    fun showQuickContact(uri: Uri?)
}
