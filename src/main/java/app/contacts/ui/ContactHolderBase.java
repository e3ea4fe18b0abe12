package app.contacts.ui;

import android.view.View;

import viewholder.BaseViewHolder;

/**
 * Concrete BaseViewHolder with no extra state or behavior of its own.
 */
public final class ContactHolderBase extends BaseViewHolder {
    public ContactHolderBase(View view) {
        super(view);
    }
}
