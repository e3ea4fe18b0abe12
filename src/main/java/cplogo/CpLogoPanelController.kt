package cplogo

import android.content.Context
import android.view.View
import android.widget.TextView
import app.Logger2
import app.calllog.viewitem.CpLogoViewItem
import handler.CpLogoActionHandler

/**
 * The call history's content provider (caller id service) panel: the provider's logo line and,
 * for the WhoWho service, its phishing report button. CallHistoryViewBinder builds it on first
 * use and binds each new CpLogoViewItem; a spam setting change binds the held item again.
 */
class CpLogoPanelController {
    var actionHandler: CpLogoActionHandler? = null
    var container: View? = null
    var phishingButton: TextView? = null
    var logoButton: TextView? = null
    var context: Context? = null
    var item: CpLogoViewItem = CpLogoViewItem()

    /**
     * The panel shows while the item names a provider (a logo line or a provider name) and the
     * screen is not too low for it. The phishing button shows only for the WhoWho spam service
     * (isSpam) when the call has phishing data. While the detail pane is open the buttons take no
     * clicks.
     */
    fun bind(item: CpLogoViewItem, isSmallHeight: Boolean, isSpam: Boolean, isDetailPaneOpen: Boolean) {
        this.item = item
        actionHandler?.item = item
        val hasProvider = item.logo != null || item.providerName.isNotEmpty()
        Logger2.info(TAG, "bind: provider($hasProvider) smallHeight($isSmallHeight) spam($isSpam)")
        container?.visibility = if (hasProvider && !isSmallHeight) View.VISIBLE else View.GONE
        logoButton?.let { button ->
            button.text = item.logo ?: item.providerName
            button.visibility = if (hasProvider) View.VISIBLE else View.GONE
            button.setOnClickListener(actionHandler)
            button.isClickable = !isDetailPaneOpen
        }
        phishingButton?.let { button ->
            button.visibility = if (isSpam && item.hasWhoWhoPhishingData) View.VISIBLE else View.GONE
            button.setOnClickListener(actionHandler)
            button.isClickable = !isDetailPaneOpen
        }
    }

    companion object {
        private const val TAG = "CpLogoPanelController"
    }
}
