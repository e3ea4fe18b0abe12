package detailaction

/**
 * What the search screen's list tells the screen that hosts the detail pane: the list changed, a
 * row was clicked, the detail action was asked for, and selection (action) mode started or ended.
 * BelveRoActivity implements it.
 */
interface DetailPaneCallback {
    fun onSearchListChanged()

    fun onListItemClicked(position: Int, typeItemKey: Int)

    fun handleDetailAction()

    fun onSelectionModeStarted()

    fun onSelectionModeFinished()
}
