/*
 * A view holder for a contact item that adds nothing beyond BaseViewHolder.
 */
package app.contactitem;

import app.accessibility3.BaseViewHolder;
import android.view.View;



public final class ContactItemViewHolder extends BaseViewHolder {

    public ContactItemViewHolder(View view) {
        super(view);
    }
}
