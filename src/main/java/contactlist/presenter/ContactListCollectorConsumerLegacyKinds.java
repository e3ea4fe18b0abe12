package contactlist.presenter;

import app.contacts.flow.ItemPredicate;
import app.contact.data.DataItem;

import java.util.List;

// The ContactListCollectorConsumer kind that nothing here constructs; this file stays out of the build.
final class ContactListCollectorConsumerLegacyKinds {
    final void accept(int kind, List list, Object obj) {
        switch (kind) {
            default: {
                DataItem callItemBase = (DataItem) obj;
                if (list.stream().anyMatch(new ItemPredicate(7, callItemBase))) {
                    list.remove(callItemBase);
                }
                return;
            }
        }
    }
}
