/*
 * Loads the main contact list in one of four variants chosen by mode. Each load() reads display
 * order, sort order and the accessibility check from the data source at call time. It then calls
 * either getContactListWithSupervision or getContactListWithGameGroup on searchHelper with the
 * stored filter, flags, limit and cancellation signal. The supervision variants also fetch the
 * supervision account name on every load.
 */
package app.contactdata;

import android.os.CancellationSignal;

import accounttype.model.AccountTypeModel;
import app.settings.SettingModel;
import com.samsung.android.dialtacts.model.data.AccountFilter;
import com.samsung.android.dialtacts.model.data.CallLogCursor;

public final class FilteredCursorSupplier implements CursorSupplier {
    /**
     * Picks the branch in load(); values other than 0, 1 and 2, such as 3 or -1, take the default
     * branch.
     */
    public final int mode;
    public final ContactListDataSource dataSource;
    public final AccountFilter params;
    public final boolean includeSim;
    public final boolean includeGal;
    public final boolean includePhone;
    public final boolean includeFavorites;
    public final boolean sortByName;
    public final int limit;
    public final boolean includeSearch;
    public final boolean includeGroups;
    public final CancellationSignal cancelSignal;

    public FilteredCursorSupplier(ContactListDataSource dataSource, AccountFilter params, boolean includeSim, boolean includeGal,
            boolean includePhone, boolean includeFavorites, boolean sortByName, int limit, boolean includeSearch,
            boolean includeGroups, CancellationSignal cancelSignal, int mode) {
        this.mode = mode;
        this.dataSource = dataSource;
        this.params = params;
        this.includeSim = includeSim;
        this.includeGal = includeGal;
        this.includePhone = includePhone;
        this.includeFavorites = includeFavorites;
        this.sortByName = sortByName;
        this.limit = limit;
        this.includeSearch = includeSearch;
        this.includeGroups = includeGroups;
        this.cancelSignal = cancelSignal;
    }

    // Modes 0 and 2 query with the supervision account, 1 and 3 without; 0 and 1 pass true, 2 and 3 pass false.
    @Override
    public final CallLogCursor load() {
        // All four branches repeat the same reads, so a change to one must be mirrored in the
        // others to keep the variants aligned.
        switch (this.mode) {
            case 0: {
                ContactListDataSource contactListDataSource = this.dataSource;
                dialer.contacts.ContactListDataSource dataSource2 = contactListDataSource.searchHelper;
                SettingModel settingService = (SettingModel) contactListDataSource.prefs;
                int displayOrder = settingService.getDisplayOrder();
                int sortOrder = settingService.getSortOrder();
                // Evaluated on each load, so a change to secure mode, storage state or the
                // frequently-contacted setting shows up in the next load without building a new
                // supplier.
                boolean isAccessible = contactListDataSource.isAccessible();
                // The negation of sortByName fills two adjacent arguments: sortByName true sends
                // false to both, false sends true.
                boolean z = !this.sortByName;
                // simProvider must be an AccountTypeModel for this cast; the account name is
                // fetched fresh on every load.
                String accountName = ((AccountTypeModel) contactListDataSource.simProvider).getSupervisionAccountName();
                // The argument after includeFavorites is the fixed flag that separates case 0 from
                // case 2; limit, includeSearch, includeGroups and the signal follow unchanged.
                CallLogCursor result = dataSource2.getContactListWithSupervision(this.params, displayOrder, sortOrder, this.includeSim, isAccessible, this.includeGal, this.includePhone, this.includeFavorites, true, z, z, this.limit, this.includeSearch, accountName, this.includeGroups, this.cancelSignal);
                return result;
            }
            case 1: {
                ContactListDataSource contactListDataSource = this.dataSource;
                dialer.contacts.ContactListDataSource dataSource2 = contactListDataSource.searchHelper;
                SettingModel settingService = (SettingModel) contactListDataSource.prefs;
                int displayOrder = settingService.getDisplayOrder();
                int sortOrder = settingService.getSortOrder();
                boolean isAccessible = contactListDataSource.isAccessible();
                boolean z = !this.sortByName;
                // Same as case 0 minus the supervision account name, so simProvider is not
                // consulted.
                CallLogCursor result = dataSource2.getContactListWithGameGroup(this.params, displayOrder, sortOrder, this.includeSim, isAccessible, this.includeGal, this.includePhone, this.includeFavorites, true, z, z, this.limit, this.includeSearch, this.includeGroups, this.cancelSignal);
                return result;
            }
            case 2: {
                ContactListDataSource contactListDataSource = this.dataSource;
                dialer.contacts.ContactListDataSource dataSource2 = contactListDataSource.searchHelper;
                SettingModel settingService = (SettingModel) contactListDataSource.prefs;
                int displayOrder1 = settingService.getDisplayOrder();
                int sortOrder1 = settingService.getSortOrder();
                boolean isAccessible1 = contactListDataSource.isAccessible();
                // Example: mode 2 with sortByName true sends false as the fixed flag and false in
                // both negated slots.
                boolean z7 = !this.sortByName;
                String accountName1 = ((AccountTypeModel) contactListDataSource.simProvider).getSupervisionAccountName();
                CallLogCursor result = dataSource2.getContactListWithSupervision(this.params, displayOrder1, sortOrder1, this.includeSim, isAccessible1, this.includeGal, this.includePhone, this.includeFavorites, false, z7, z7, this.limit, this.includeSearch, accountName1, this.includeGroups, this.cancelSignal);
                return result;
            }
            // Covers mode 3 and any unknown mode; identical to case 1 except that the fixed flag
            // is false.
            default: {
                ContactListDataSource contactListDataSource = this.dataSource;
                dialer.contacts.ContactListDataSource dataSource2 = contactListDataSource.searchHelper;
                SettingModel settingService = (SettingModel) contactListDataSource.prefs;
                int displayOrder = settingService.getDisplayOrder();
                int sortOrder = settingService.getSortOrder();
                boolean isAccessible = contactListDataSource.isAccessible();
                boolean z = !this.sortByName;
                CallLogCursor result = dataSource2.getContactListWithGameGroup(this.params, displayOrder, sortOrder, this.includeSim, isAccessible, this.includeGal, this.includePhone, this.includeFavorites, false, z, z, this.limit, this.includeSearch, this.includeGroups, this.cancelSignal);
                return result;
            }
        }
    }
}
