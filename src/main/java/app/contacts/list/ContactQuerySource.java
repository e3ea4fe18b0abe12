/*
 * Runs one contact-list query on demand, combining options fixed at construction with the sort
 * order, display order and search availability read from the owning model at query time. Because
 * those three are read inside queryContacts, settings changed after construction still take
 * effect.
 */
package app.contacts.list;

import android.os.CancellationSignal;

import app.settings.SettingModel;
import com.samsung.android.dialtacts.model.data.DataCursor;
import com.samsung.android.dialtacts.model.data.AccountFilter;

public final class ContactQuerySource implements ContactSource {


    public final ContactListModel source;
    public final AccountFilter filter;
    public final boolean includeInvisible;
    public final boolean includeGroups;
    public final boolean includeSim;
    public final boolean includeAddress;
    public final boolean excludeRecent;
    public final int limit;
    public final boolean sortByUsage;
    public final boolean includeHidden;
    public final CancellationSignal cancellationSignal;

    @Override
    public final DataCursor queryContacts() {
        ContactListModel model = this.source;
        // preferenceStore must be a SettingModel, or this cast throws before any query runs.
        SettingModel settings = (SettingModel) model.preferenceStore;
        int sortOrder = settings.getSortOrder();
        int displayOrder = settings.getDisplayOrder();
        boolean searchAvailable = model.isSearchAvailable();
        // includeRecent, the negation of excludeRecent, fills two argument slots, and the slot
        // after includeAddress is always true; e.g. excludeRecent false passes true, true, true.
        boolean includeRecent = !this.excludeRecent;
        return model.contactsRepository.loadContactList(this.filter, sortOrder, displayOrder, this.includeInvisible,
                searchAvailable, this.includeGroups, this.includeSim, this.includeAddress, true, includeRecent,
                includeRecent, this.limit, this.sortByUsage, this.includeHidden, this.cancellationSignal);
    }

    /**
     * Only stores values; the cancellation signal stays shared with its creator, so cancelling it
     * there reaches the repository call it is passed to.
     */
    public ContactQuerySource(ContactListModel source, AccountFilter filter, boolean includeInvisible,
                              boolean includeGroups, boolean includeSim, boolean includeAddress,
                              boolean excludeRecent, int limit, boolean sortByUsage,
                              boolean includeHidden, CancellationSignal cancellationSignal) {
        this.source = source;
        this.filter = filter;
        this.includeInvisible = includeInvisible;
        this.includeGroups = includeGroups;
        this.includeSim = includeSim;
        this.includeAddress = includeAddress;
        this.excludeRecent = excludeRecent;
        this.limit = limit;
        this.sortByUsage = sortByUsage;
        this.includeHidden = includeHidden;
        this.cancellationSignal = cancellationSignal;
    }
}
