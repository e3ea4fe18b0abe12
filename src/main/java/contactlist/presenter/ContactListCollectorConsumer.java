/*
 * Collects contact items into a list the caller supplies and fills in place. Kind 0 keeps only
 * items whose MIME type is the email data type and drops the rest, while any other kind throws
 * IllegalArgumentException on the first item it is given.
 */
package contactlist.presenter;

import com.samsung.android.dialtacts.model.data.ContactItem;

import java.util.List;
import java.util.function.Consumer;

public final class ContactListCollectorConsumer implements Consumer {
    public final int kind;
    public final List collection;

    public ContactListCollectorConsumer(int i, List list) {
        this.kind = i;
        this.collection = list;
    }

    @Override
    public final void accept(Object obj) {
        List list = this.collection;
        switch (this.kind) {
            case 0: {
                ContactItem contactItem = (ContactItem) obj;
                String mimeType = contactItem.mimeType;
                // A null mimeType fails this test and the item is skipped; the same item accepted
                // twice is added twice.
                if ("vnd.android.cursor.item/email_v2".equals(mimeType)) {
                    list.add(contactItem);
                }
                return;
            }
            default: {
                // The removal kind (its ItemPredicate kind 7 exists under no name) is constructed by
                // nothing here: ContactListCollectorConsumerLegacyKinds.java.
                throw new IllegalArgumentException("ContactListCollectorConsumer kind " + this.kind + " is not built here");
            }
        }
    }
}
