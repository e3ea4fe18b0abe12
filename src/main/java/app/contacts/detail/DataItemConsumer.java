/*
 * Pushes one string into phone data items in two stages chosen by mode. Mode 0 takes a
 * RawContact2, keeps its data items from getDataItems(false) that pass ContactFilter(27), and
 * hands each to a mode-1 consumer, which calls PhoneDataItem.updateValue with the string.
 */
package app.contacts.detail;

import app.contacts.flow.ContactFilter;
import app.contact.data.PhoneDataItem;
import app.filter.RawContact2;

import java.util.function.Consumer;

/**
 * Applies the given string to the matching data items of each raw contact.
 */
final class DataItemConsumer implements Consumer {

    private final int mode;
    private final String accountName;

    DataItemConsumer(String accountName, int mode) {
        this.mode = mode;
        this.accountName = accountName;
    }

    @Override
    public void accept(Object object) {
        switch (mode) {
            case 0:
                ((RawContact2) object).getDataItems(false).stream()
                        .filter(new ContactFilter(27))
                        .forEach(new DataItemConsumer(accountName, 1));
                break;
            default:
                ((PhoneDataItem) object).updateValue(accountName);
        }
    }
}
