/*
 * Opens PlacesCardFragment for result when the places card is clicked, anchored at anchorView. The
 * result goes to an AddressResultConsumer bound to the card's callback and contactId. The
 * callback's target must be a ContactDetailFragment, or the cast throws.
 */
package com.samsung.android.dialtacts.common.contactdetail.view

import android.os.Bundle
import android.view.View
import app.calling.dialog.BaseDialogFragment
import app.calling.dialog.PlacesCardFragment

class PlacesCardClickListener(
    val cardView: PlacesCardView,
    val contactId: Long,
    val anchorView: View
) : View.OnClickListener {
    override fun onClick(view: View) {
        val callback = cardView.callback
        val dialogDelegator = (callback.target as ContactDetailFragment).dialogDelegator
        val consumer = AddressResultConsumer(callback, contactId)
        BaseDialogFragment.showForResult(dialogDelegator.targetFragment, PlacesCardFragment::class.java, Bundle(), anchorView, consumer)
    }
}
