package contactdetail

import android.content.Intent
import android.view.View
import com.samsung.android.dialtacts.common.contactdetail.view.CommunicationCardView
import app.card.IconContentsData
import app.SaLogger
import app.tracking.TaggedHandler
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import com.samsung.android.dialtacts.common.contactdetail.view.SettingsResultConsumer
import contactdetail.presenter.ContactDetailPresenter

/**
 * Implementation of View.OnClickListener.
 * Handles click events for CommunicationCardView UI elements — the trusted contacts shield
 * (single item handled directly by the presenter, several items shown in a check list dialog
 * of ContactDetailFragment) and the SIM icon (logs SA event and launches a
 * "com.samsung.contacts.action.PREFER_SIM" intent with contact URI and SIM selection mode).
 *
 * @param view The CommunicationCardView that owns the data and listener
 * @param action Which click action to perform (see when branches below)
 */
class CommunicationCardClickListener(val view: CommunicationCardView, val action: Int) : View.OnClickListener {

    /**
     * Action 0 handles the trusted contacts shield. Any other value handles the SIM icon.
     */
    override fun onClick(v: View) {
        val view = view
        when (action) {
            0 -> {

                // Nothing happens when there are no items or no listener is attached.
                if (!view.cardData.items!!.isEmpty()) {
                    val listener = view.listener
                    if (listener != null) {
                        val items = view.cardData.items!!
                        val contactName = view.header
                        ((listener as TaggedHandler).target as ContactDetailFragment).screenLogger.logEvent("6805")
                        // With exactly one item the presenter is called directly with that item's
                        // size value. With more items, the choice goes through the check list
                        // dialog, whose Bundle result is handled by SettingsResultConsumer
                        // type 1.
                        if (items.size == 1) {
                            ((listener.target as ContactDetailFragment).presenter as ContactDetailPresenter).requestTrustedContact(((items[0] as IconContentsData).size))
                        } else {
                            val fragment = listener.target as ContactDetailFragment
                            fragment.dialogDelegator.showItemsDialog(v, items,
                                contactName, SettingsResultConsumer(1, listener))
                        }
                    }
                }
            }
            else -> {

                // The event is logged with the card's index even if no listener is attached and
                // nothing is launched.
                SaLogger.sendDetailLog("501", "5160", view.cardData.index.toString())
                val intent = Intent()
                intent.setAction("com.samsung.contacts.action.PREFER_SIM")
                intent.putExtra("contactUri", view.cardData.imageUri)
                // isManualSimSelectMode carries cardData.isEnabled as-is.
                intent.putExtra("isManualSimSelectMode", view.cardData.isEnabled)
                val listener = view.listener
                if (listener != null) {
                    ((listener as TaggedHandler).target as ContactDetailFragment).launchIntent(intent,
                        true, v, 13)
                }
            }
        }
    }
}
