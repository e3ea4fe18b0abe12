package app.trash;

import app.contact.data.DataItem;
import app.contact.data.PhoneDataItem;

import java.util.function.Predicate;

/**
 * The data-row tests TrashModel.loadDiscardedDetail applies to a trashed raw contact's items when it picks the
 * phone number its label is formatted from: kind 27 keeps the raw contact's primary phone number, kind 28 (tried
 * only when no raw contact had one) any phone number. Read from that one use (the number goes to the phone
 * formatter).
 */
final class DataItemPredicate implements Predicate<Object> {

    private final int kind;

    DataItemPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object value) {
        DataItem item = (DataItem) value;
        if (!(item instanceof PhoneDataItem)) {
            return false;
        }
        switch (kind) {
            case 27:
                return item.isPrimary();
            default:
                return true;
        }
    }
}
