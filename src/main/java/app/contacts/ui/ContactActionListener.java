/*
 * Callback interface whose single perform() runs an action with no arguments and no result.
 */
package app.contacts.ui;

public interface ContactActionListener {
    void perform();
}
