package calllog.ui

import android.view.ContextMenu
import android.view.View
import app.viewitem.ItemOption as BackgroundCallbackListener
import app.viewitem.CommunicationViewItemData as ViewItemData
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
        }
    }
}

/*
 * Kind 0: the card data's options under the card (ItemOption type/text) are its
 * context menu; each option's type is the menu item id and its text the title.
 */
private val ViewItemData.actions: List<BackgroundCallbackListener?> get() = options
private val BackgroundCallbackListener.id: Int get() = type
private val BackgroundCallbackListener.title: String? get() = text
