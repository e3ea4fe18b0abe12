/*
 * Supplies the starred contacts as a cursor, and as an RxJava Function fills in a missing type
 * label on phone number items. load queries contacts with starred=1, taking its projection and
 * sort key from the current settings. apply mutates the item it receives and returns that same
 * item.
 */
package app.contactdata;

import android.net.Uri;
import android.provider.ContactsContract;

import accounttype.model.AccountTypeModel;
import com.samsung.android.dialtacts.model.data.CallLogCursor;
import com.samsung.android.dialtacts.model.data.PhoneNumberItem2;
import app.columns.DataKind;
import sim.DataMapper;
import contacts.match.PhoneTypeMapper;
import app.projection.ContactProjections;
import app.settings.SettingModel;
import app.Logger2;
import io.reactivex.rxjava3.functions.Function;

public final class StarredContactProvider implements CursorSupplier, Function {
    public final ContactListDataSource model;

    public StarredContactProvider(ContactListDataSource contactListDataSource) {
        this.model = contactListDataSource;
    }

    @Override
    public CallLogCursor load() {
        ContactListDataSource contactModel = this.model;
        dialer.contacts.ContactListDataSource queryHelper = contactModel.searchHelper;
        int displayOrder = ((SettingModel) contactModel.prefs).getDisplayOrder();
        int sortOrder = ((SettingModel) contactModel.prefs).getSortOrder();
        Uri appendQueryParameter = ContactsContract.Contacts.CONTENT_URI.buildUpon()
                .appendQueryParameter("sec_starred_order", "true")
                .build();
        // A displayOrder of 1 selects the primary-name projection and any other value the
        // alternate one. Likewise, a sortOrder of 1 sorts by sort_key and anything else by
        // sort_key_alt, both with UNICODE_NATURAL collation.
        String[] projection = displayOrder == 1 ? ContactProjections.primaryNameProjection : ContactProjections.alternateNameProjection;
        String orderBy = sortOrder == 1 ? "sort_key COLLATE UNICODE_NATURAL" : "sort_key_alt COLLATE UNICODE_NATURAL";
        // No selection arguments are needed because the filter is the literal starred=1, and rows
        // are mapped with DataMapper(22).
        return queryHelper.queryContacts(appendQueryParameter, projection, "starred=1", orderBy, null, new DataMapper(22));
    }

    @Override
    public Object apply(Object obj) {
        PhoneNumberItem2 phoneNumberItem = (PhoneNumberItem2) obj;
        // An item that already has a type is returned untouched.
        if (phoneNumberItem.type == null) {
            String accountType = phoneNumberItem.accountType;
            // With an account type, the label is set only when that account type defines a
            // DataKind for the item's mimeType; otherwise type stays null.
            if (Logger2.isNotEmpty(accountType)) {
                // The account type's kind for this mimetype says the number is one it holds; the label
                // names the number's own type (Mobile, Work), not the kind.
                DataKind dataKind = ((AccountTypeModel) this.model.simProvider).getAccountTypeByAccountType(accountType)
                        .getKind(phoneNumberItem.mimeType);
                if (dataKind != null) {
                    phoneNumberItem.type = Logger2.getContext().getString(PhoneTypeMapper.getPhoneTypeLabelResource(phoneNumberItem.labelType));
                }
            } else {
                // Without an account type, the label is always derived from labelType.
                phoneNumberItem.type = Logger2.getContext().getString(PhoneTypeMapper.getPhoneTypeLabelResource(phoneNumberItem.labelType));
            }
        }
        return phoneNumberItem;
    }
}
