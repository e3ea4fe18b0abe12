package app.dialer.main

import app.calllog.ui.CallMessageHolder
import app.calllog3.TabManager
import dialer.tabs.TabSelectionListener

class ListScrollBinder(
    val host: CallMessageHolder,
    callback: TabManager
) : TabSelectionListener {
    /**
     * -1 until a tab is selected.
     */
    var index: Int = -1
    var extendable: Boolean = false
    val pendingItems = ArrayList<Any>()

    init {
        // Registers itself and the tab manager on the host at construction.
        host.third = this
        host.fifth = callback
    }

    fun notifyScrollChanged() {
        host.updateAssistantMenu(index, null, extendable)
    }

    override fun onTabSelected(position: Int) {
        index = position
        notifyScrollChanged()
    }
}
