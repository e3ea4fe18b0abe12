package app.listener;

import app.filter.ContactData2;

/**
 * Callback for contact interactions.
 */
public interface ContactSelectionListener {
    /**
     * Called when a contact is selected.
     */
    void onContactSelected(ContactData2 contact);

    /**
     * Called to request a refresh of the contact list.
     */
    void onRefreshRequested();
}
