/*
 * Empty marker interface with no methods; implementing it adds no behaviour.
 */
package app.contacts.ui;

public interface ContactListCallbacks {
}
