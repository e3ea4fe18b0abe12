package calllog.ui

import android.view.ContextMenu
// Kind 1 is built by the call-history card adapter with itself (the cast names the class passed).
import app.callhistory.TwoPaneCommunicationCardAdapter
import app.calllog.viewitem.ContextMenuInfo

// Kind 1 of ContextMenuListener: built only by the two card adapters, which nothing here constructs.
@Suppress("UNCHECKED_CAST")
internal class ContextMenuListenerLegacyKinds(val action: Int, val owner: Any) {
    fun onCreateContextMenu(contextMenu: ContextMenu) {
        when (action) {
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
