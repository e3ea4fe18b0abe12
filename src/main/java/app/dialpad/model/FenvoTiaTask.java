/*
 * Searches the call log for entries whose number contains a keyword, as a Callable meant to run
 * off the calling thread. call() reads the search type and country ISO from the DialpadModel and
 * builds a LIKE selection. It appends exclusion clauses for whichever kinds the CallLogsBundle
 * leaves out, then queries the call-log search URI through a ContentProviderClient, newest first.
 * It returns a DataCursor, with a CallLogEntryMapper over the shared HashSet, or null, and logs
 * the row count either way.
 */
package app.dialpad.model;

import app.Logger2;
import app.data.constants.CallLogContract;
import app.geomodel.CountryCodeResolver;
import app.calllog.CallLogEntryMapper;
import app.calllog.CallLogQueryBuilder;
import app.calllog.CallLogsBundle;
import app.calllog3.CallLogDataSource;
import app.calllog.FenvoTiaSource;
import app.common.util.HashUtils;

import com.samsung.android.dialtacts.model.data.DataCursor;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashSet;
import java.util.concurrent.Callable;

public final class FenvoTiaTask implements Callable {

    public final String number;
    /**
     * When true, the query URI carries limit=15.
     */
    public final boolean limited;
    public final boolean flag;
    /**
     * Handed as is to CallLogEntryMapper.
     */
    public final HashSet seen;
    public final CallLogsBundle filter;
    public final DialpadModel dataSource;

    public FenvoTiaTask(DialpadModel dialpadModel, String string2, boolean bl, boolean bl2, HashSet hashSet, CallLogsBundle callLogsBundle) {
        this.dataSource = dialpadModel;
        this.number = string2;
        this.limited = bl;
        this.flag = bl2;
        this.seen = hashSet;
        this.filter = callLogsBundle;
    }

    @Override
    public final Object call() {
        CallLogDataSource callLogsProvider = this.dataSource.searchConfig;
        String countryIso = ((CountryCodeResolver)this.dataSource.callLogCache).getCountryIso();
        boolean flag = this.flag;
        HashSet hashSet = this.seen;
        DialpadModel qwert = this.dataSource;
        int searchType = qwert.searchType;
        String keyword = this.number;
        callLogsProvider.getClass();
        Uri queryUri = CallLogContract.CALL_LOG_SEARCH_LOG_URI;
        Uri.Builder builder = queryUri.buildUpon();
        if (this.limited) {
            // The row cap goes to the provider as a query parameter, not into the SQL.
            builder.appendQueryParameter("limit", String.valueOf(15));
        }
        Uri queryUri2 = builder.build();
        StringBuilder sb = new StringBuilder();
        String[] projection;
        // Types 0, 10 and 20 share the plain column set and type 30 adds service-type columns; the
        // selection is the same for all. Any other type throws, so a new type must be added here
        // before it can be searched.
        if ((searchType == 0 || searchType == 10) || searchType == 20) {
            projection = FenvoTiaSource.searchColumns;
            sb.append("number LIKE ?");
        }else if(searchType != 30){
            throw new RuntimeException(HashUtils.describe(searchType, "Unknown type exception : "));
        }else{
            projection = FenvoTiaSource.searchColumnsWithServiceType;
            sb.append("number LIKE ?");
        }

        // The % on both sides makes this a substring match: keyword 123 becomes %123% and matches
        // 5551234. The keyword is bound as an argument, but % or _ inside it still act as LIKE
        // wildcards.
        String string3 = "%".concat(keyword).concat("%");

        String[] keywordList = new String[]{string3};

        CallLogsBundle callLogsBundle = this.filter;

        // Each kind the filter leaves out adds an AND clause. keywordList holds only the one
        // pattern, so no clause added here may bring its own ? placeholder.
        if(!callLogsBundle.getVvmIncluded()){
            CallLogQueryBuilder callLogQueryBuilder = CallLogQueryBuilder.INSTANCE;
            callLogQueryBuilder.getClass();
            sb.append(" AND (logtype != 950)");
        }

        if(!callLogsBundle.getMessageIncluded()){
            CallLogQueryBuilder callLogQueryBuilder2 = CallLogQueryBuilder.INSTANCE;
            callLogQueryBuilder2.getClass();
            sb.append(CallLogQueryBuilder.excludedTypesClause());
        }

        if(!callLogsBundle.getBlockedIncluded()){
            CallLogQueryBuilder callLogQueryBuilder3 = CallLogQueryBuilder.INSTANCE;
            callLogQueryBuilder3.getClass();
            sb.append(" AND (type!=6)");
        }

        ContentResolver contentResolver = callLogsProvider.resolver;
        // With no provider for the URI the client is null, no query runs and dataCursor stays
        // null.
        ContentProviderClient contentProviderClient = contentResolver.acquireContentProviderClient(queryUri2);
        DataCursor dataCursor = null;
        try {
            if(contentProviderClient != null){
                Cursor cursor = null;
                try {
                    Cursor query = contentProviderClient.query(queryUri2, projection, sb.toString(), keywordList, "date DESC");
                    cursor = query;
                    if (cursor != null) {
                        // On success the open cursor passes to the DataCursor, and so to the
                        // caller, who must close it.
                        dataCursor = new DataCursor(cursor, new CallLogEntryMapper(this.dataSource.callLogProvider, searchType, keyword, flag, countryIso, hashSet));
                    }
                } catch (java.lang.Exception exception) {
                    exception.printStackTrace();
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } catch (Throwable throwable) {
            try {
                contentProviderClient.close();
            } catch (Throwable throwable2) {
                throwable.addSuppressed(throwable2);
            }
            throw throwable;
        }

        if(contentProviderClient != null){
            contentProviderClient.close();
        }

        Object size;
        // With no cursor the logged size is the string 0, otherwise the cursor's row count.
        if(dataCursor == null){
            size = "0";
        }else{
            int i2 = dataCursor.cursor.getCount();
            size = Integer.valueOf(i2);
        }

        Logger2.info("CallLogsProviderDataSource", "searchByLog, printDialpadSearchDataSize size : " + size);

        return dataCursor;
    }
}
