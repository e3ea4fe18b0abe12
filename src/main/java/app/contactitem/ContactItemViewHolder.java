package app.contactitem;

import android.view.View;

import ui.BaseViewHolder;

/**
 * This class adds nothing to BaseViewHolder, but gives contact rows their own type.
 */
public final class ContactItemViewHolder extends BaseViewHolder {

    public ContactItemViewHolder(View view) {
        super(view);
    }
}
