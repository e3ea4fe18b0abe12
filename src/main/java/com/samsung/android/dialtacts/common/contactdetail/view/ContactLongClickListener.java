/*
 * Handles long presses on contact detail action buttons, with the action fixed at construction.
 * Type 0 asks the presenter to show the video call dialog for the item's timestamp. Any other type
 * runs the photoring action with card type 1. Both paths read the card's current presenter, reach
 * the detail fragment's presenter through it, and return true to report the press as consumed.
 */
package com.samsung.android.dialtacts.common.contactdetail.view;

import android.view.View;

import app.contactcard.CardItem;
import app.contactcard.IconCardItem;
import listeners.ContactInfoClickListener;
import contactdetail.presenter.ContactDetailPresenter;

public final class ContactLongClickListener implements View.OnLongClickListener {
    public final int actionType;
    public final ContactInfoCardView cardView;
    public final CardItem item;

    /**
     * onLongClick casts the item for type 0, so type 0 needs an IconCardItem. ContactInfoCardView
     * creates type 0 for a primary third icon and type 1 for a primary first icon.
     */
    public ContactLongClickListener(ContactInfoCardView contactInfoCardView, CardItem cardItem, int i) {
        this.actionType = i;
        this.cardView = contactInfoCardView;
        this.item = cardItem;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        switch (this.actionType) {
            case 0: {
                ContactInfoClickListener contactsDelegate = this.cardView.presenter;
                long j = ((IconCardItem) this.item).getTimestamp();
                // The long press on the (video) third icon opens the video call dialog anchored in the data card list (card type 2).
                ((ContactDetailPresenter) ((ContactDetailFragment) contactsDelegate.delegate).presenter).showVideoCall(2, j);
                return true;
            }
            default: {
                ContactInfoClickListener contactsDelegate2 = this.cardView.presenter;
                long j2 = this.item.getTimestamp();
                ((ContactDetailPresenter) ((ContactDetailFragment) contactsDelegate2.delegate).presenter).performPhotoringAction(1, j2);
                return true;
            }
        }
    }
}
