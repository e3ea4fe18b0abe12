/*
 * Callback applied to each contact data item, with the mode fixed at construction choosing one of
 * two jobs. Mode 0 collects non-email items that carry data into the owner's item list. Any other
 * mode passes each super-primary item to the owner as its contact data.
 */
package contactlist.presenter;

import android.text.TextUtils;

import com.samsung.android.dialtacts.model.data.ContactItem;

import java.util.function.Consumer;

public final class ContactFilterConsumer implements Consumer
{
    public final int mode;
    public final ExpandViewHelper owner;

    public ContactFilterConsumer(ExpandViewHelper owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void accept(Object value) {
        int mode = this.mode;
        ContactItem item = (ContactItem)value;
        ExpandViewHelper owner = this.owner;
        switch (mode) {
            case 0: {
                // Email rows are rejected before the data check, so an email with a value is still
                // left out; an item whose data is null or empty is also skipped.
                if ("vnd.android.cursor.item/email_v2".equals(item.mimeType)) {
                    return;
                }

                value = item.data;
                if (!TextUtils.isEmpty((CharSequence)value)) {
                    owner.getItems().add(item);
                }

                return;
            }
            default: {
                // Non-primary items are ignored, and setContactData is called once for each
                // super-primary item, in the order the items arrive.
                if (item.isSuperPrimary) {
                    owner.setContactData(item);
                }

                return;
            }
        }
    }
}
