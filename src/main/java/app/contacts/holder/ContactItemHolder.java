/*
 * Concrete row holder that adds nothing to the base holder's view lookups.
 */
package app.contacts.holder;

import android.view.View;

public final class ContactItemHolder extends BaseContactItemHolder {
    public ContactItemHolder(View itemView) {
        super(itemView);
    }

}
