package contactlist.presenter

import app.contactphoto2.ContactListItem
import app.contact.data.DataItem
import com.samsung.android.dialtacts.model.data.BaseContact

/**
 * The selection side of a contact list in action mode: which contacts are selected, which may be,
 * and whether the selection can be acted on. BaseContactSelectionPresenter keeps the shared
 * counters; a concrete presenter (ContactSelectionHelper) answers these for its list.
 */
interface ContactSelectionModel {
    /** Replaces the list rows the selection is made over. */
    fun setItems(items: List<Any?>)

    /** Marks a bound row as checked or not from the selection. */
    fun bindItem(item: ContactListItem)

    /** Selects again the contacts of ids that are still in the list (after a reload or rotation). */
    fun restoreSelection(ids: List<Long>)

    fun onDataStringChanged(item: DataItem)

    fun hasElsaNorSelected(): Boolean

    fun isSelected(id: Long, mimeTypeSort: Long): Boolean

    fun isSelectable(baseContact: BaseContact): Boolean

    fun getPreLoadedIds(): ArrayList<Long>

    fun isAllSelected(): Boolean

    fun canDeselectAll(): Boolean

    fun canSelectAll(): Boolean

    fun getSelectedIds(): ArrayList<Long>

    /** Every selected contact, also those a search hides (selectedCount counts only the shown). */
    fun getTotalSelectedCount(): Int

    fun isSimSelectionEmpty(): Boolean

    fun isSelectionAllowed(): Boolean

    fun hasReadOnlySelected(): Boolean

    fun isSelectableAccount(baseContact: BaseContact): Boolean

    fun hasValidSelection(): Boolean

    fun getMaxSelectionCount(): Int
}
