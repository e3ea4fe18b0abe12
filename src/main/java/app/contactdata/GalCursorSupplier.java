/*
 * Loads one cursor from searchHelper.getContactListByPrefix. It reads display order, sort order
 * and the accessibility check from the data source anew on every load() and passes the stored
 * position, phone and GAL flags and cancellation signal.
 */
package app.contactdata;

import android.os.CancellationSignal;

import app.settings.SettingModel;
import com.samsung.android.dialtacts.model.data.CallLogCursor;

public final class GalCursorSupplier implements CursorSupplier {
    public final ContactListDataSource dataSource;
    public final int position;
    public final boolean withPhone;
    public final boolean withGal;
    public final CancellationSignal cancelSignal;

    public GalCursorSupplier(ContactListDataSource dataSource, int position, boolean withPhone, boolean withGal, CancellationSignal cancelSignal) {
        this.dataSource = dataSource;
        this.position = position;
        this.withPhone = withPhone;
        this.withGal = withGal;
        this.cancelSignal = cancelSignal;
    }

    @Override
    public final CallLogCursor load() {
        ContactListDataSource contactListDataSource = this.dataSource;
        dialer.contacts.ContactListDataSource dataSource2 = contactListDataSource.searchHelper;
        SettingModel settingService = (SettingModel) contactListDataSource.prefs;
        // The first argument is always null here; position, withPhone and withGal go through as
        // stored.
        CallLogCursor result = dataSource2.getContactListByPrefix(null, this.position, settingService.getDisplayOrder(), settingService.getSortOrder(), contactListDataSource.isAccessible(), this.withPhone, this.withGal, this.cancelSignal);
        return result;
    }
}
