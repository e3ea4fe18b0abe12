package calllog.ui

/**
 * What the call history bottom bar reports to (CallHistoryBlockListener): a changed block state,
 * optionally clearing the number's history, and the delete or share popup of the more button.
 */
interface CallLogJoiner {
    fun onBlockChanged(isChecked: Boolean, clearHistory: Boolean)

    fun showBlockDialog(delete: Boolean)
}
