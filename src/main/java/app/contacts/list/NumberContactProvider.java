/*
 * Fetches contacts for an account filter and limit with no text query. Display and sort order are
 * read from the shared source on each call.
 */
package app.contacts.list;

import app.settings.SettingModel;
import app.rcs.datasource.ImsDataSource;

import com.samsung.android.dialtacts.model.data.ContactSearchFilter;
import com.samsung.android.dialtacts.model.data.DataCursor;

public final class NumberContactProvider implements ContactProvider {
    public final ContactListSource source;
    public final ContactSearchFilter account;
    public final int limit;
    public final String query;
    public final boolean includeAll;
    public final int flags;

    public NumberContactProvider(ContactListSource source, ContactSearchFilter account, int limit, boolean includeAll) {
        this.source = source;
        this.account = account;
        this.limit = limit;
        // query is always null, so both query arguments later passed to queryContacts are null.
        this.query = null;
        this.includeAll = includeAll;
        this.flags = 0;
    }

    @Override
    public final DataCursor fetch() {
        ContactListSource source = this.source;
        SettingModel settingModel = (SettingModel) source.settingModel;
        int displayOrder = settingModel.getDisplayOrder();
        int sortOrder = settingModel.getSortOrder();
        ImsDataSource sortOrderModel = (ImsDataSource) source.sortOrderModel;
        // The constructor fixes flags at 0, so rcsFlags is 0 whether or not dual RCS is supported.
        int rcsFlags = sortOrderModel.isSupportDualRcs() ? this.flags : 0;
        String query = this.query;
        boolean includeAll = this.includeAll;
        return source.queryContacts(null, account, displayOrder, sortOrder, this.limit, query, includeAll, rcsFlags);
    }
}
