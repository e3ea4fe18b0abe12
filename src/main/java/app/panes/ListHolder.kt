package app.panes

/** The list pane of a two-pane screen; refresh reloads what it shows. */
interface ListHolder {
    fun refresh()
}
