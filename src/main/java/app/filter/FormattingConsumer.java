/*
 * Writes formatted phone numbers into contact data items. Kind 0 filters a RawContact2's data
 * items with ContactPredicate(5) and passes each to a kind-1 consumer with the same text. Any
 * other kind formats one item's number, with text as the formatter argument, into
 * formattedPhoneNumber.
 */
package app.filter;

import java.util.function.Consumer;

import app.PhoneNumbers;

import app.contact.data.DataItem;
import app.contact.data.PhoneDataItem;

import app.dispatch.ContactPredicate;

public final class FormattingConsumer implements Consumer {
    public final int kind;
    public final String text;

    public FormattingConsumer(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((RawContact2) obj).getDataItems(false).stream().filter(new ContactPredicate(5)).forEach(new FormattingConsumer(this.text, 1));
                return;
            default:
                // Items reaching this branch must be PhoneDataItem instances, otherwise the cast
                // throws ClassCastException.
                PhoneDataItem phoneDataItem = (PhoneDataItem) ((DataItem) obj);
                String number = phoneDataItem.getNumber();
                // An item without a number is left untouched.
                if (number != null) {
                    String formatNumberWithFormatter = PhoneNumbers.formatNumberWithFormatter(number, this.text);
                    phoneDataItem.values.put("formattedPhoneNumber", formatNumberWithFormatter);
                    return;
                }
                return;
        }
    }
}
