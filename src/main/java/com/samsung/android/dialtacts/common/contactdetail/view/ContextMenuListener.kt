/*
 * Fills a context menu for a row on one of three card types by handing the row's data id and the
 * menu to ContactDetailPresenter.createContextMenu, tagged 1, 2 or 3 according to the card. kind
 * decides how layout and item are cast: 0 is a CommunicationCardView, 1 is a ContactInfoCardView,
 * and any other value is a PlacesCardView. Each path finds the fragment through a different
 * holder.
 */
package com.samsung.android.dialtacts.common.contactdetail.view

import android.view.ContextMenu
import android.view.View
import android.widget.LinearLayout
import app.card.ContentsData
import app.contactcard.CardItem
import app.contactcard.ContactSuggestion
import app.contactcard.IconCardItem
import contactdetail.presenter.ContactDetailPresenter
import app.tracking.TaggedHandler

class ContextMenuListener(
    private val layout: LinearLayout,
    // A CardItem (app.contactcard rows), or for the communication card's number row the
    // app.card.ContentsData it binds; both carry the data id.
    private val item: Any,
    private val kind: Int,
) : View.OnCreateContextMenuListener {
    override fun onCreateContextMenu(
        menu: ContextMenu,
        v: View?,
        menuInfo: ContextMenu.ContextMenuInfo?,
    ) {
        val item = item
        val layout = layout
        when (kind) {
            0 -> {
                val cardView = layout as CommunicationCardView
                // ContentsData rows give their data id through size, and other rows through
                // IconCardItem.timestamp; any other item type throws here.
                val dataId = if (item is ContentsData) item.size else (item as IconCardItem).timestamp
                // A null listener skips the call and leaves the menu as it came in.
                cardView.listener?.let {
                    (((it as TaggedHandler).target as ContactDetailFragment).presenter as ContactDetailPresenter)
                        .createContextMenu(dataId, menu, 1)
                }
            }
            1 -> {
                (((layout as ContactInfoCardView).presenter.delegate as ContactDetailFragment)
                    .presenter as ContactDetailPresenter)
                    .createContextMenu((item as CardItem).timestamp, menu, 2)
            }
            else -> {
                // This branch and kind 1 have no null guard, unlike kind 0, so callback.target
                // must be a ContactDetailFragment and item must be a ContactSuggestion.
                val callback = (layout as PlacesCardView).callback
                ((callback.target as ContactDetailFragment).presenter as ContactDetailPresenter)
                    .createContextMenu((item as ContactSuggestion).timestamp, menu, 3)
            }
        }
    }
}
