package selection


/**
 * Selection (action) mode of the search list: entering/leaving it, checked items and the select-all state.
 */
interface SelectionModeListener {
    fun isActionModeStarted(): Boolean

    fun exitActionMode()

    fun setAllChecked(partitionIndex: Int, checked: Boolean)

    fun onItemClickForMultiSelection(position: Int)

    fun finishActionMode()

    fun setActionMode(isActionMode: Boolean)

    fun updateSelectAllView(totalCount: Int, selectedCount: Int, isAllSelected: Boolean)

    fun startActionMode()

    fun restoreActionMode()

    fun addSelectedIds(partitionIndex: Int, ids: List<Long>?)

    fun isAllSelected(): Boolean

    fun setSelectedCallLogId(partitionIndex: Int, id: Long)

    fun isItemChecked(partitionIndex: Int, itemIndex: Int): Boolean
}
