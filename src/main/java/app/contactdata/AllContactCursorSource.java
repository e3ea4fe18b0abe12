/*
 * Builds a contact cursor with no search text. The display and sort order come from settings each
 * time loadContacts runs, while the account filter, limit and trusted flag are fixed at
 * construction.
 */
package app.contactdata;

import com.samsung.android.dialtacts.model.data.AccountFilter;
import com.samsung.android.dialtacts.model.data.CallLogCursor;
import app.rcs3.RcsImsDataSource;
import app.settings.SettingModel;

public final class AllContactCursorSource implements ContactCursorSource {
    public final ContactListQueryBuilder factory;
    public final AccountFilter sortOrder;
    public final int limit;
    public final boolean includeTrusted;

    public AllContactCursorSource(ContactListQueryBuilder cursorQueryFactory, AccountFilter accountFilter, int limit, boolean includeTrusted) {
        this.factory = cursorQueryFactory;
        this.sortOrder = accountFilter;
        this.limit = limit;
        this.includeTrusted = includeTrusted;
    }

    @Override
    public final CallLogCursor loadContacts() {
        ContactListQueryBuilder cursorQueryFactory = this.factory;
        SettingModel settingModel = (SettingModel) cursorQueryFactory.settingModel;
        int displayOrder = settingModel.getDisplayOrder();
        int sortOrder = settingModel.getSortOrder();
        cursorQueryFactory.directoryConfig.isSupportDualRcs();
        // The local sortOrder is the value read from settings, while the field this.sortOrder
        // holds the AccountFilter and fills the filter position. The final 0 is passed unchanged
        // on every call.
        return cursorQueryFactory.queryContacts(null, this.sortOrder, displayOrder, sortOrder, this.limit, this.includeTrusted, 0);
    }
}
