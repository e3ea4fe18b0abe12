/*
 * Supplies a ListType presenter and receives account or card selections of ContactData2 items.
 */
package app.contacts.callbacks;

import app.bootstrap.ListType;

import app.filter.ContactData2;

public interface ContactActionListener {
    ListType getPresenter();

    void onAccountSelected(ContactData2 contactData2);

    void onCardSelected(ContactData2 contactData2);
}
