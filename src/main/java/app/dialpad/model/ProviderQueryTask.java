/*
 * Runs one of three lookups for a dialpad keyword, chosen by mode. Mode 1 queries a qm_contacts
 * dialpad URI, mode 0 queries the yellow-page list URI, and any other mode looks the keyword up as
 * a phone number through the model's contact lookup. The two provider branches return a DataCursor
 * only over a non-empty cursor and null otherwise. The lookup branch returns a ContactInfo or
 * throws.
 */
package app.dialpad.model;

import app.Logger2;
import app.filter.ContactInfo;
import app.lifeservice.YellowPageManager;
import app.profile3.ProfileRowMapper;
import app.sync.FieldMapper;
import app.text.DebugLog;
import app.yellowpage.YellowPageDataSource;

import com.samsung.android.dialtacts.model.data.DataCursor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.concurrent.Callable;

public final class ProviderQueryTask implements Callable {
    public final String keyword;
    public final int mode;
    public final DialpadModel source;

    public ProviderQueryTask(DialpadModel dialpadModel, String keyword2, int n) {
        this.mode = n;
        this.source = dialpadModel;
        this.keyword = keyword2;
    }

    @Override
    public final Object call() {
        Object dataCursor;
        dataCursor = null;
        String KEYWORD = this.keyword;
        switch (this.mode) {
            case 1: {
                this.source.callLogRepository.getClass();
                Cursor cursor2 = null;
                try {
                    Context context = Logger2.getContext();
                    // Uri.encode keeps characters such as # or a space in the keyword from
                    // breaking the path; limit=20 caps the rows.
                    Uri uri = Uri.parse("content://com.ctq.simkey.pivot/qm_contacts/dialpad/" + Uri.encode(KEYWORD) + "?limit=20");
                    if (uri != null) {
                        cursor2 = context.getContentResolver().query(uri, null, null, null, null);
                    }
                    // An empty cursor counts as no result: it is closed and null is returned, so
                    // this branch never hands back a DataCursor with zero rows.
                    if (cursor2 != null && cursor2.getCount() > 0) {
                        Logger2.debug("QmEncryptedCallDataSource", "queryQmContacts cursor count " + cursor2.getCount());
                        // The open cursor passes to the DataCursor; the caller owns it from here.
                        return new DataCursor(cursor2, new ProfileRowMapper(KEYWORD, 1));
                    }
                    if (cursor2 != null) {
                        cursor2.close();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    if (cursor2 != null) {
                        cursor2.close();
                    }
                }
                // dataCursor is still null here, so no rows, no cursor or an exception all give
                // null.
                return dataCursor;
            }
            case 0: {
                ((YellowPageDataSource) this.source.settingsProvider).getClass();
                DebugLog.log(new StringBuilder("queryYellowPage keyword "), KEYWORD, "YellowPageDataSource");
                Cursor cursor3 = null;
                try {
                    YellowPageManager yellowPageManager = YellowPageManager.getInstance(Logger2.getContext());
                    yellowPageManager.getClass();
                    try {
                        Context context = yellowPageManager.context;
                        // The keyword is sent only as a selection argument, with no selection or
                        // sort string.
                        cursor3 = context.getContentResolver().query(Uri.parse("content://com.sec.android.app.yellowpage/list"), null, null, new String[]{KEYWORD}, null, null);
                    } catch (Exception exception) {
                        // A failed query leaves no cursor.
                    }
                    // Same rule as mode 1: zero rows are closed and reported as null.
                    if (cursor3 != null && cursor3.getCount() > 0) {
                        Logger2.debug("YellowPageDataSource", "queryYellowPage cursor count " + cursor3.getCount());
                        return new DataCursor(cursor3, new FieldMapper(17));
                    }
                    if (cursor3 != null) {
                        cursor3.close();
                    }
                } catch (Exception exception) {
                    if (cursor3 != null) {
                        cursor3.close();
                    }
                    return null;
                }
                return dataCursor;
            }
        }
        // Every mode other than 0 and 1 ends here.
        ContactInfo contactRecord = this.source.contactLookup.getDataViaPhoneNumber(KEYWORD, -1L, 0, null);
        // A missing record becomes an exception, so this branch never returns null.
        if (contactRecord == null) {
            throw new RuntimeException("Data is null");
        }
        return (Object)contactRecord;
    }

}
