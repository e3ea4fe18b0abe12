package app.dialer.belvero

import actionmode.SelectAllView

/**
 * The select-all bar of BelveRoFragment's action mode, in the form the floating toolbar's slot
 * provider (ActionListProvider2 kind 1) drives it when the toolbar's background shows or hides.
 */
class SearchPanel(val selectAllView: SelectAllView) {

    /**
     * The floating toolbar's background starts to show (true) or hide (false); the select-all bar
     * takes or drops its own floating background with it, as the bottom bar's floating state does
     * in BelveRoFragment.updateSelectAllView.
     */
    fun setBackgroundVisible(visible: Boolean) {
        selectAllView.setFloating(visible)
    }
}
