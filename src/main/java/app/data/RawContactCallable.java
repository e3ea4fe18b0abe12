/*
 * Callable that runs one raw-contact operation, chosen by type, against a CallLogRepository and
 * the contacts provider. The operations load contact detail, delete a raw contact, check that it
 * still exists, load its display name, or look up its contact id. The two constructors differ only
 * in argument order. Provider failures in the delete and the existence check are logged and
 * returned as false, not thrown.
 */
package app.data;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.samsung.android.dialtacts.model.data.SimAccountInfo;

import app.Logger2;
import features.FeatureFlags;
import app.contacts6.RawContactDetailDataSource;
import app.text.DebugLog;
import app.filter.ContactData2;
import logging.LogFormatter;
import app.geomodel.CountryCodeResolver;
import app.settings.SettingModel;
import app.support.SupportUtils;
import preferred.PreferredLookupRequest;
import ui.compare.ContactDetailDataSource;
import ui.compare.ContactNameResolver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class RawContactCallable implements Callable {
    
    public final int type;
    
    public final long rawContactId;
    
    public final CallLogRepository model;

    public RawContactCallable(long rawContactId, CallLogRepository model, int type) {
        this.type = type;
        this.rawContactId = rawContactId;
        this.model = model;
    }

    public RawContactCallable(CallLogRepository model, long rawContactId, int type) {
        this.type = type;
        this.model = model;
        this.rawContactId = rawContactId;
    }

    @Override
    public final Object call() throws IOException {
        int deletedRows;
        switch (this.type) {
            case 0:
                long j = this.rawContactId;
                return ((ContactDetailDataSource) this.model.contactSource).loadDetail(j);
            case 1:
                // Kind 1 (load and enrich a raw contact) is built only by TimedLoadFunction, which the
                // running program does not reach: its body stands in RawContactCallableLegacyKinds.
                throw new IllegalArgumentException("RawContactCallable kind 1");
            case 2:
                long j3 = this.rawContactId;
                boolean z = false;
                // An id of 0 skips the provider and returns false.
                if (j3 != 0) {
                    RawContactDetailDataSource rawContactDetailDataSource2 = this.model.rawContactSource;
                    // The delete targets the raw contacts URI with a deleteType query parameter
                    // added, and the selection binds the id as a string argument.
                    Uri uriBuild = ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendQueryParameter("deleteType", "11").build();
                    try {
                        deletedRows = this.model.resolver.delete(uriBuild, "_id = ?", new String[]{String.valueOf(j3)});
                    } catch (Exception e) {
                        DebugLog.logException(e, "deleteRawContact.Exception : ", "RawContactDetailDataSource");
                        deletedRows = 0;
                    }
                    // Success means exactly one row was removed; 0 rows, or an exception mapped to
                    // 0, gives false.
                    if (deletedRows == 1) {
                        z = true;
                    }
                }
                return Boolean.valueOf(z);
            case 3:
                long j4 = this.rawContactId;
                RawContactDetailDataSource rawContactDetailDataSource3 = this.model.rawContactSource;
                boolean z2 = false;
                try {
                    // The selection matches the id and excludes rows whose deleted flag is set, so
                    // a raw contact marked deleted counts as not saved.
                    Cursor cursorQuery = this.model.resolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{"_id"}, "( _id=? ) AND ( deleted is 0 )", new String[]{String.valueOf(j4)}, null);
                    if (cursorQuery != null) {
                        try {
                            // True only for exactly one matching row; an id with no row gives
                            // count 0 and false.
                            z2 = cursorQuery.getCount() == 1;
                        } catch (Throwable e) {
                            // If reading fails, the cursor is closed before rethrowing; an
                            // Exception then reaches the outer catch and yields false.
                            kotlin.io.CloseableKt.closeFinally(cursorQuery, e);
                            throw e;
                        }
                        cursorQuery.close();
                    }
                } catch (Exception unused) {
                    Logger2.debug("RawContactDetailDataSource", "Exception happen when try to check contact is saved or not");
                    z2 = false;
                }
                return Boolean.valueOf(z2);
            case 4:
                CallLogRepository callLogRepository2 = this.model;
                ContactNameResolver contactNameResolver = callLogRepository2.contactSource;
                // The display-order setting is read on each call and passed to the name loader, so
                // the name follows the current setting.
                int displayOrder = ((SettingModel) callLogRepository2.settingModel).getDisplayOrder();
                long j5 = this.rawContactId;
                return ((ContactDetailDataSource) contactNameResolver).loadDisplayName(displayOrder, j5);
            default:
                return this.model.rawContactSource.queryContactId(this.rawContactId);
        }
    }
}
