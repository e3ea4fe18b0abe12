package sweep

/**
 * The ids of the contacts selected in the list's action mode, in selection order; the action mode
 * reads them for its actions.
 */
class SelectionHelper {
    private val selectedIds = LinkedHashSet<Long>()

    fun select(contactId: Long, selected: Boolean) {
        if (selected) selectedIds.add(contactId) else selectedIds.remove(contactId)
    }

    fun isSelected(contactId: Long): Boolean = contactId in selectedIds

    fun getSelectedIds(): List<Long> = ArrayList(selectedIds)

    fun clear() = selectedIds.clear()
}
