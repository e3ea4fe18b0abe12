package profile;

import app.calllog3.ContactTab;

/**
 * Lays out the profile card row at the top of the contacts list for the tab that holds the list;
 * DialtactsActivity hands it to the list when the contacts tab attaches.
 */
public final class Delegate {
    public final ContactTab contactTab;

    public Delegate(ContactTab contactTab) {
        this.contactTab = contactTab;
    }
}
