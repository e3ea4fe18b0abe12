/*
 * Queries the contact list for a text query. fetch reads the current filter, display order and
 * sort order from the shared ContactListSource at call time, then forwards them with the stored
 * query and limit to queryContacts. Setting changes made after construction therefore still apply.
 */
package app.contacts.list;

import app.settings.SettingModel;
import app.rcs.datasource.ImsDataSource;

import com.samsung.android.dialtacts.model.data.ContactSearchFilter;
import com.samsung.android.dialtacts.model.data.DataCursor;

public final class AccountContactProvider implements ContactProvider {
    public final ContactListSource source;
    public final String query;
    public final int limit;
    public final int flags;

    public AccountContactProvider(ContactListSource source, String query, int limit) {
        this.source = source;
        this.query = query;
        this.limit = limit;
        this.flags = 0;
    }

    @Override
    public final DataCursor fetch() {
        ContactListSource source = this.source;
        ContactSearchFilter filter = source.contactListFilterModel.getFilter();
        SettingModel settingModel = (SettingModel) source.settingModel;
        int displayOrder = settingModel.getDisplayOrder();
        int sortOrder = settingModel.getSortOrder();
        ImsDataSource sortOrderModel = (ImsDataSource) source.sortOrderModel;
        // The only constructor fixes flags at 0, so rcsFlags is 0 whether or not dual RCS is
        // supported.
        int rcsFlags = sortOrderModel.isSupportDualRcs() ? this.flags : 0;
        int limit = this.limit;
        return source.queryContacts(this.query, filter, displayOrder, sortOrder, limit, null, true, rcsFlags);
    }
}
