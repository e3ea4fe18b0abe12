/*
 * Wrapped as a Callable, runs one favorites-list query through the data source's searchHelper.
 * Each call() reads the current display order, sort order and accessibility check, then passes
 * them with the stored filter, flags and cancellation signal to getFavoriteContactList and returns
 * the resulting cursor.
 */
package app.contactdata;

import android.os.CancellationSignal;

import com.samsung.android.dialtacts.model.data.AccountFilter;
import com.samsung.android.dialtacts.model.data.CallLogCursor;
import app.settings.SettingModel;

import java.util.concurrent.Callable;

public final class ContactListCallable2 implements Callable {
    public final ContactListDataSource dataSource;
    public final AccountFilter params;
    public final boolean withSim;
    public final boolean withGal;
    public final boolean withPhone;
    public final CancellationSignal cancelSignal;

    public ContactListCallable2(ContactListDataSource dataSource, AccountFilter params, boolean withSim, boolean withGal, boolean withPhone,
            CancellationSignal cancelSignal) {
        this.dataSource = dataSource;
        this.params = params;
        this.withSim = withSim;
        this.withGal = withGal;
        this.withPhone = withPhone;
        this.cancelSignal = cancelSignal;
    }

    @Override
    public final Object call() {
        ContactListDataSource contactListDataSource = this.dataSource;
        dialer.contacts.ContactListDataSource dataSource2 = contactListDataSource.searchHelper;
        SettingModel settingService = (SettingModel) contactListDataSource.prefs;
        // Settings are read on every call, not at construction, so a change made between creating
        // this object and calling it is picked up.
        int displayOrder = settingService.getDisplayOrder();
        int sortOrder = settingService.getSortOrder();
        boolean isAccessible = contactListDataSource.isAccessible();
        // The negation of withGal fills two adjacent boolean arguments, so withGal true sends
        // false to both.
        boolean z = !this.withGal;
        CallLogCursor result = dataSource2.getFavoriteContactList(displayOrder, sortOrder, 0, this.cancelSignal, this.params, this.withSim, isAccessible, z, z, this.withPhone);
        return result;
    }
}
