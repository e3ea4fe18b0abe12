/*
 * Builds a call log search for the given text and returns a Flowable over the matching rows. The
 * filter and optional contact id become a selection string. The AI search uri is tried first when
 * isWelnetixAvailable holds, the source reports AI search available and the trimmed text is
 * non-empty. If that gives no cursor or the index is still building, CallLogUris.fenvoTiaUri is
 * queried instead, or the full call log uri when logAndCheckEmpty returns true. A cursor with rows
 * is closed by the Flowable in doFinally; otherwise it is closed here and an empty Flowable is
 * returned.
 */
package calllog4;

import app.calllog7.CallLogGroupModel;

import android.net.Uri;
import android.os.CancellationSignal;
import android.text.TextUtils;

import java.util.concurrent.Callable;

import app.Logger2;
import app.calllog3.CallLogQueries;
import app.calllog3.FenvoTiaSource;
import app.calllog7.DispatchAdapter;
import app.data.constants.CallLogContract;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import app.search.SmartFormatter;
import com.samsung.android.dialtacts.model.data.CallLogCursor;
import common.CallLogCommonUtils;
import app.device2.DeviceCapabilityModel;
import logging.LogOutline;
import provider.uris.CallLogUris;
import text.TextOutline;

public final class FenvoTiaQuery implements Callable {
    public final CallLogGroupModel provider;
    public final String searchText;
    public final Long contactId;
    public final Integer filter;
    public final CancellationSignal cancellationSignal;

    public FenvoTiaQuery(CallLogGroupModel provider, String searchText, Long contactId, Integer filter, CancellationSignal cancellationSignal) {
        this.provider = provider;
        this.searchText = searchText;
        this.contactId = contactId;
        this.filter = filter;
        this.cancellationSignal = cancellationSignal;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        String orangeSpamQuery;
        CallLogGroupModel callLogsModel = this.provider;
        FenvoTiaSource fenvoTiaSource = callLogsModel.contactHelper;
        // Holds the result of isWelnetixAvailable() from the device capability model, whatever the
        // variable name suggests.
        boolean isHapticEnabled = ((DeviceCapabilityModel) callLogsModel.simManager).isWelnetixAvailable();
        // searchText must be non-null; it is trimmed once, and the trimmed text is used for both
        // search uris.
        String trim = this.searchText.trim();
        Integer num = this.filter;
        // Filters 1, 2, 3, 5 and 6 wrap the incoming, outgoing, missed, voicemail or rejected
        // selection in parentheses and AND it with the basic query; for example, filter 3 gives
        // (MISSED_SELECTION) AND the basic query.
        if (num != null && num.intValue() == 1) {
            orangeSpamQuery = TextOutline.join("(", CallLogQueries.INCOMING_SELECTION, ") AND ", CallLogQueries.getBasicQuery());
        } else if (num != null && num.intValue() == 2) {
            orangeSpamQuery = TextOutline.join("(", CallLogQueries.OUTGOING_SELECTION, ") AND ", CallLogQueries.getBasicQuery());
        } else if (num != null && num.intValue() == 3) {
            orangeSpamQuery = TextOutline.join("(", CallLogQueries.MISSED_SELECTION, ") AND ", CallLogQueries.getBasicQuery());
        } else if (num != null && num.intValue() == 4) {
            // Filter 4 uses the excluded selection on its own, without the basic query.
            orangeSpamQuery = CallLogQueries.ORANGE_EXCLUDED_SELECTION;
        } else if (num != null && num.intValue() == 5) {
            orangeSpamQuery = TextOutline.join("(", CallLogQueries.VOICEMAIL_SELECTION, ") AND ", CallLogQueries.getBasicQuery());
        } else if (num != null && num.intValue() == 6) {
            orangeSpamQuery = TextOutline.join("(", CallLogQueries.REJECTED_SELECTION, ") AND ", CallLogQueries.getBasicQuery());
        } else {
            // A null filter, or any value outside 1 to 6, searches with the basic query alone.
            orangeSpamQuery = CallLogQueries.getBasicQuery();
        }
        Long l = this.contactId;
        if (l != null) {
            // A contact id narrows every filter; for example, contact id 42 appends AND
            // contactid=42.
            orangeSpamQuery = orangeSpamQuery + " AND contactid=" + l.longValue();
        }
        CancellationSignal cancellationSignal = this.cancellationSignal;
        CallLogCursor callLogCursor = null;
        // The AI path runs only when all three conditions hold, so an empty or whitespace-only
        // search skips it.
        if (isHapticEnabled && fenvoTiaSource.isAiSearchAvailable() && !TextUtils.isEmpty(trim)) {
            LogOutline.logConcat("searchByAi: ", trim, "CallLogsProviderDataSource");
            Uri.Builder buildUpon = CallLogContract.aiSearchUri.buildUpon();
            // The trimmed text goes in as a path segment, with transliterated matching enabled and
            // the limit set to the largest int.
            buildUpon.appendQueryParameter("enable_transliterated_search", "true");
            buildUpon.appendPath(trim);
            buildUpon.appendQueryParameter("limit", String.valueOf(Integer.MAX_VALUE));
            callLogCursor = fenvoTiaSource.queryCallLogsBySelection(buildUpon.build(), cancellationSignal, orangeSpamQuery);
            // While the AI index is still being built, fall back to the plain call log search
            if (callLogCursor != null && callLogCursor.cursor.getExtras().getBoolean("is_indexing")) {
                Logger2.log("CallLogsProviderDataSource", "Ai search now indexing");
                // The indexing cursor is closed and cleared, so the fallback query below replaces
                // it instead of leaving it open.
                callLogCursor.cursor.close();
                callLogCursor = null;
            }
        }
        // Also reached when the AI path was skipped or returned null.
        if (callLogCursor == null) {
            // When logAndCheckEmpty returns true the whole call log is queried; otherwise the
            // trimmed text is appended as a path to the fenvoTia uri.
            Uri.Builder buildUpon2 = CallLogCommonUtils.logAndCheckEmpty("searchByCallLog: ", trim, "CallLogsProviderDataSource", trim)
                    ? CallLogUris.allCallLogsUri.buildUpon()
                    : CallLogUris.fenvoTiaUri.buildUpon().appendPath(trim);
            buildUpon2.appendQueryParameter("logs_limit_params_key", String.valueOf(Integer.MAX_VALUE));
            callLogCursor = fenvoTiaSource.queryCallLogsBySelection(buildUpon2.build(), cancellationSignal, orangeSpamQuery);
        }
        // A null or empty cursor yields no stream; only a cursor with rows is streamed.
        if (callLogCursor != null && callLogCursor.cursor.getCount() != 0) {
            String str3 = callLogsModel.tag;
            int count = callLogCursor.cursor.getCount();
            Logger2.log(str3, "scg cursor: " + callLogCursor + " size: " + count);
            // The inlined RxJava operators, as the twin app.calllog7.SearchCallLogCallable
            // writes them: create(source, BUFFER).doOnError(handler).doFinally(close).
            Flowable createObservable = Flowable.create(new SmartFormatter(callLogCursor, callLogsModel, true), BackpressureStrategy.BUFFER);
            CallLogErrorHandler callLogErrorHandler = new CallLogErrorHandler(callLogsModel, 0);
            Flowable chainedObservable = createObservable.doOnError(new DispatchAdapter(27, callLogErrorHandler));
            // From here the Flowable owns the cursor, and CursorCloseTask kind 0 closes it when
            // the stream completes, fails or is cancelled.
            CursorCloseTask cursorCloseTask = new CursorCloseTask(callLogsModel, callLogCursor, 0);
            return chainedObservable.doFinally(cursorCloseTask);
        }
        if (callLogCursor != null) {
            // An empty cursor has no doFinally step to close it, so it is closed here before the
            // empty Flowable is returned.
            callLogCursor.close();
        }
        int bufferSize = Flowable.bufferSize();
        return Flowable.empty();
    }
}
