/*
 * Joins start/end, contact action and item click callbacks into one listener type.
 */
package app.contacts.callbacks;

import app.zenlarel.StartEndCallback;

public interface ContactListListener extends StartEndCallback, ContactActionListener, ItemClickListener {
}
