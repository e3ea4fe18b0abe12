package actionmenu

import android.view.MenuItem

/**
 * A view holding an action menu, with the listener its item clicks go to (app.network.SearchTarget
 * forwards the menu's item selections to it).
 */
interface ActionMenuHost {
    val menuItemClickListener: OnItemClickListener?

    fun interface OnItemClickListener {
        /** True when the click was handled. */
        fun onItemClick(item: MenuItem): Boolean
    }
}
