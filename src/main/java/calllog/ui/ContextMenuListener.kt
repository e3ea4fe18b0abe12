package calllog.ui

import android.view.ContextMenu
import android.view.View
import app.viewitem.BackgroundCallbackListener
import app.viewitem.ViewItemData

@Suppress("UNCHECKED_CAST")
class ContextMenuListener(val action: Int, val owner: Any) : View.OnCreateContextMenuListener {

    override fun onCreateContextMenu(
        contextMenu: ContextMenu,
        view: View?,
        contextMenuInfo: ContextMenu.ContextMenuInfo?
    ) {
        when (action) {
            0 -> {
                val viewItemData = owner as ViewItemData
                for (backgroundCallbackListener in viewItemData.actions as List<BackgroundCallbackListener>) {
                    // Each action becomes an item in group 0 at order 0, with the action's id as
                    // its item id.
                    contextMenu.add(0, backgroundCallbackListener.id, 0, backgroundCallbackListener.title)
                }
                return
            }
            else -> {
                val twoPaneCommunicationCardAdapter = owner as TwoPaneCommunicationCardAdapter
                val contactData = twoPaneCommunicationCardAdapter.contactData!!
                for (backgroundCallbackListener2 in contactData.actions as List<BackgroundCallbackListener>) {
                    contextMenu.add(0, backgroundCallbackListener2.id, 0, backgroundCallbackListener2.title)
                }
                return
            }
        }
    }
}
