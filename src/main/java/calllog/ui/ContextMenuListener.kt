package calllog.ui

import android.view.ContextMenu
import android.view.View
import app.viewitem.BackgroundCallbackListener
import app.viewitem.ViewItemData
// Kind 1 is built by the call-history card adapter with itself (ruling 32: the cast names the class passed).
import app.callhistory.TwoPaneCommunicationCardAdapter
import app.calllog.viewitem.ContextMenuInfo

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
                val contactData = twoPaneCommunicationCardAdapter.item!!
                for (backgroundCallbackListener2 in contactData.contextMenuInfoList as List<ContextMenuInfo>) {
                    contextMenu.add(0, backgroundCallbackListener2.menuId, 0, backgroundCallbackListener2.menuTitle)
                }
                return
            }
        }
    }
}
