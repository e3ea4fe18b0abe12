/*
 * Holds one ContactsMenuItems reference, fixed at construction.
 */
package calllog3;

import contacts.menu.ContactsMenuItems;

public final class CallLogHolder {
    public final ContactsMenuItems model;

    public CallLogHolder(ContactsMenuItems model) {
        this.model = model;
    }
}
