/*
 * Reports a click on a contact list item along with its view and position.
 */
package app.contacts.callbacks;

import android.view.View;

import app.contactphoto2.ContactListItem;

public interface ItemClickListener {
    void onItemClick(ContactListItem contactListItem, View view, int position);
}
