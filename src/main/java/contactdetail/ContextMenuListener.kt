/*
 * Builds the long-press menu for one card entry, with mode choosing the card type: 0 is a
 * communication card, 1 is a contact info card and any other value is a places card. When popup
 * menus are enabled, each branch asks the card listener's fragment to show a context popup
 * anchored on the pressed view. Otherwise the listener's presenter fills the system ContextMenu.
 * The menu kind passed along (1, 2 or 3) tells the receiver which card type the entry came from.
 * Nothing happens while the card has no listener.
 */
package contactdetail

import android.view.ContextMenu
import android.view.View
import android.widget.LinearLayout
import app.di.ContactDetailContract.Presenter as ContactDetailBinder
import cardlistener.CommunicationCardViewListener
import app.contactcard.CardItem
import carddata.CommunicationCardItem
import carddata.PlaceCardItem
import com.samsung.android.dialtacts.common.contactdetail.view.CommunicationCardView
import com.samsung.android.dialtacts.common.contactdetail.view.ContactInfoCardView
import com.samsung.android.dialtacts.common.contactdetail.view.PlacesCardView
import feature.PopupMenuSupport
import features.FeatureFlags

class ContextMenuListener(
    val layout: LinearLayout,
    val data: CardItem,
    val mode: Int,
) : View.OnCreateContextMenuListener {
    override fun onCreateContextMenu(
        menu: ContextMenu?,
        view: View?,
        contextMenuInfo: ContextMenu.ContextMenuInfo?,
    ) {
        when (mode) {
            0 -> {
                val card = layout as CommunicationCardView
                val item: CardItem = data as CommunicationCardItem
                // This branch checks PopupMenuSupport, while the other two check FeatureFlags, so
                // the card types can end up with different menu styles.
                if (PopupMenuSupport.isEnabled()) {
                    val listener = card.listener
                    if (listener != null) {
                        // Communication and contact info entries hand on the item's timestamp as
                        // the id, while places entries use their dataId.
                        val dataId = item.timestamp
                        ((listener as CommunicationCardViewListener).fragment as ContactDetailFragment)
                            .showContextPopup(dataId, 1, view!!)
                    }
                } else {
                    val listener = card.listener
                    if (listener != null) {
                        val dataId = item.timestamp
                        val cardListener = listener as CommunicationCardViewListener
                        // A null menu is skipped here, whereas the other two branches require a
                        // non-null menu through !!.
                        if (menu != null) {
                            (cardListener.binder as ContactDetailBinder).createContextMenu(dataId, menu, 1)
                        }
                    }
                }
            }
            1 -> {
                val card = layout as ContactInfoCardView
                val dataId = data.timestamp
                FeatureFlags.getInstance()
                if (FeatureFlags.isPopupMenuEnabled()) {
                    val listener = card.listener
                    if (listener != null) {
                        (listener.fragment as ContactDetailFragment).showContextPopup(dataId, 2, view!!)
                    }
                } else {
                    val listener = card.listener
                    if (listener != null) {
                        (listener.binder as ContactDetailBinder).createContextMenu(dataId, menu!!, 2)
                    }
                }
            }
            else -> {
                val card = layout as PlacesCardView
                val dataId = (data as PlaceCardItem).dataId
                FeatureFlags.getInstance()
                if (FeatureFlags.isPopupMenuEnabled()) {
                    val listener = card.listener
                    if (listener != null) {
                        (listener.fragment as ContactDetailFragment).showContextPopup(dataId, 3, view!!)
                    }
                } else {
                    val listener = card.listener
                    if (listener != null) {
                        (listener.binder as ContactDetailBinder).createContextMenu(dataId, menu!!, 3)
                    }
                }
            }
        }
    }
}
