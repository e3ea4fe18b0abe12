/*
 * Handles a tap on a row of a popup list for two kinds of card. Kind 0 reads the messenger entry
 * at the tapped position, sends a statistic with its action, launches its intent through the
 * card's fragment and dismisses the popup. Any other kind marks the tapped number row as primary
 * through the presenter, then dismisses the card's popup and clears its field.
 */
package com.samsung.android.dialtacts.common.contactdetail.view

import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import app.Logger2
import app.common.StatisticLogger
import app.card.IconContentsData
import app.contactcard.ActionTarget as MessengerItem
import contactdetail.presenter.ContactDetailPresenter
import app.tracking.TaggedHandler

class ItemClickListener(
    private val layout: LinearLayout,
    private val kind: Int,
) : AdapterView.OnItemClickListener {
    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long,
    ) {
        when (kind) {
            0 -> {
                val messengerCardView = layout as ThirdPartyMessengerCardView
                StatisticLogger.sendLogWithDetail(
                    "501",
                    "5556",
                    (messengerCardView.adapter.item.items[position] as MessengerItem).action,
                )
                // The same position is indexed twice, and each entry must be an ActionTarget or
                // the cast throws.
                val intent = (messengerCardView.adapter.item.items[position] as MessengerItem).intent
                Logger2.logInfo("ThirdPartyMessengerCardView", "sendIntent : $intent")
                messengerCardView.callback.fragment.launchIntent(intent)
                // The popup is closed only after the launch call returns.
                messengerCardView.popupWindow?.dismiss()
            }
            else -> {
                val cardView = layout as CommunicationCardView
                val itemManager = cardView.adapter
                // Without an adapter the primary update is skipped, but the popup below is still
                // closed.
                if (itemManager != null) {
                    // The popup lists the card's number rows (IconContentsData); a row's size is
                    // its data id, which is what setDataPrimary receives.
                    val item = (itemManager.source as ArrayList<*>)[position] as IconContentsData
                    val listener = cardView.listener
                    if (listener != null) {
                        (((listener as TaggedHandler).target as ContactDetailFragment).presenter as ContactDetailPresenter)
                            .setDataPrimary(item.size, true)
                    }
                }
                cardView.popupWindow?.let {
                    it.dismiss()
                    // With the field cleared, a repeat callback finds no popup and does nothing.
                    cardView.popupWindow = null
                }
            }
        }
    }
}
