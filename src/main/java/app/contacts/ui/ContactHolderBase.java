/*
 * Plain BaseViewHolder subclass that only passes the item view to the superclass constructor.
 */
package app.contacts.ui;

import app.accessibility3.BaseViewHolder;
import android.view.View;



public final class ContactHolderBase extends BaseViewHolder {
    public ContactHolderBase(View view) {
        super(view);
    }
}
