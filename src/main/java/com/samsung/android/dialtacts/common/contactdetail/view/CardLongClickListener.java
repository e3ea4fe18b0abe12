/*
 * Flags the owning info card as long-clicked so LinkSpan swallows the click that follows;
 * returning false leaves the long click unconsumed.
 */
package com.samsung.android.dialtacts.common.contactdetail.view;

import android.view.View;

public final class CardLongClickListener implements View.OnLongClickListener {
    public final ContactInfoCardView owner;

    public CardLongClickListener(ContactInfoCardView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View v) {
        this.owner.longClicked = true;
        return false;
    }
}
