package app.dialer.main

import app.calllog.ui.CallMessageHolder
import app.calllog3.TabManager
import activity2.IntListener as TabSelectionListener
import app.ui.callback.TitleListener

class ListScrollBinder(
    val host: CallMessageHolder,
    callback: TabManager
) : TabSelectionListener {
    /**
     * -1 until a tab is selected.
     */
    var index: Int = -1
    var extendable: Boolean = false
    /**
     * Told of each assistant action the host receives (the tab manager switches tab, the menu
     * handler runs the menu item).
     */
    val toolbarListeners = ArrayList<TitleListener>()

    init {
        // Registers itself and the tab manager on the host at construction.
        host.third = this
        host.fifth = callback
    }

    fun notifyScrollChanged() {
        host.updateAssistantMenu(index, null, extendable)
    }

    override fun onIndexChanged(position: Int) {
        index = position
        notifyScrollChanged()
    }
}
