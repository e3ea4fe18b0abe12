package app.contactphoto;

import android.view.View;

import app.accessibility3.BaseViewHolder;

/**
 * The row opened under a favourite card. Its indicator points up at the card it belongs to; key is
 * that card's contact, -1 until bound.
 */
public final class ContactItemHolder extends BaseViewHolder {
    public final View indicatorView;
    public long key = -1;

    public ContactItemHolder(View itemView, View indicatorView) {
        super(itemView);
        this.indicatorView = indicatorView;
    }
}
