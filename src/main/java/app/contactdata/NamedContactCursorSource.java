/*
 * Builds a contact cursor for the stored search text and limit, with the trusted flag always true.
 * The account filter and the display and sort order are read on each loadContacts call, so changes
 * to filterModel or settings apply to the next load.
 */
package app.contactdata;

import com.samsung.android.dialtacts.model.data.AccountFilter;
import com.samsung.android.dialtacts.model.data.CallLogCursor;
import app.rcs3.RcsImsDataSource;
import app.settings.SettingModel;

public final class NamedContactCursorSource implements ContactCursorSource {
    public final ContactListQueryBuilder factory;
    public final String searchText;
    public final int limit;

    public NamedContactCursorSource(ContactListQueryBuilder cursorQueryFactory, String searchText, int limit) {
        this.factory = cursorQueryFactory;
        this.searchText = searchText;
        this.limit = limit;
    }

    @Override
    public final CallLogCursor loadContacts() {
        ContactListQueryBuilder cursorQueryFactory = this.factory;
        AccountFilter filterModel = cursorQueryFactory.filterModel.getFilter();
        SettingModel settingModel = (SettingModel) cursorQueryFactory.settingModel;
        int displayOrder = settingModel.getDisplayOrder();
        int sortOrder = settingModel.getSortOrder();
        cursorQueryFactory.directoryConfig.isSupportDualRcs();
        // searchText fills the position where AllContactCursorSource passes null, and the final 0
        // is the same in both.
        return cursorQueryFactory.queryContacts(this.searchText, filterModel, displayOrder, sortOrder, this.limit, true, 0);
    }
}
