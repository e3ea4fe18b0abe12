/*
 * Runs the job that mode selects over the fields source, filter, input and extra, which must be
 * set before call. Mode 0 hands a Uri and two strings to the source's saver as a UriHandler and
 * reports true. Mode 1 turns the address list into an email message query, wraps the resulting
 * cursor, and returns a Flowable that maps it with the two maps and closes it when the stream
 * ends. With an empty list or no cursor it returns an empty Flowable; any other mode returns null.
 */
package profile;

import android.database.Cursor;
import android.net.Uri;
import com.samsung.android.dialtacts.model.data.CallLogCursor;
import app.Logger2;
import app.calllog6.CallHistoryModel;
import app.content.holder.ContentResolverHolder;
import app.contactdata.CursorCloseAction;
import app.contacts.adapters.CallbackAdapter;
import contactlist.presenter.SwitchingCallback;
import callscreen.LogHandlerLambda;
import contactwrite.UriHandler;
import io.reactivex.rxjava3.core.Flowable;
import sim.DataMapper;
import app.regex.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

// QueryTask's modes 0 (save through the ContactSaver's UriHandler) and 1 (the call history's email list): nothing builds a
// QueryTask with mode 0 or 1 (its only constructor call, DialpadModel's speed-dial lookup, fixes mode 2). Moved here
// unchanged. This file stays out of the build.
final class QueryTaskLegacyKinds {
    /**
     * What each field holds depends on mode: call casts each to the type its mode reads, so a
     * mismatched field throws ClassCastException.
     */
    public Object extra;
    public Object filter;
    public java.io.Serializable input;
    public int mode;
    public Object source;

    public final Object call() {
        switch (this.mode) {
            case 0:
                ((UriHandler) ((ContactSaver) this.source).saver).handle((Uri) this.filter, (String) this.input, (String) this.extra);
                // TRUE is returned only once handle returns; an exception from handle reaches the
                // caller.
                return Boolean.TRUE;
            case 1: {
                CallHistoryModel callHistoryModel = (CallHistoryModel) this.source;
                ArrayList arrayList = (ArrayList) this.filter;
                HashMap hashMap = (HashMap) this.input;
                HashMap hashMap2 = (HashMap) this.extra;
                Logger2.info("CallHistoryModel", "getEmailHistoryList");
                ContentResolverHolder contentResolverHolder = callHistoryModel.phoneInfo;
                CallLogCursor callLogCursor = null;
                Logger2.info("EmailDataSource", "getEmailHistoryList");
                // An empty list skips the query, so callLogCursor stays null and the empty
                // Flowable is returned.
                if (arrayList.size() >= 1) {
                    Uri parse = Uri.parse("content://com.samsung.android.email.provider/message");
                    String[] strArr = {"mailboxType", "timeStamp", "fromList", "toList", "_id", "subject", "snippet"};
                    // Each element passes through three DataMapper stages, and the loop below
                    // casts every result to String, joining them as "a OR b OR c".
                    List list = (List) arrayList.stream().map(new DataMapper(1)).map(new DataMapper(2)).map(new DataMapper(3)).collect(Collectors.toList());
                    StringBuilder sb = new StringBuilder();
                    if (list.size() > 0) {
                        sb.append((String) list.get(0));
                        for (int i = 1; i < list.size(); i++) {
                            sb.append(" OR ");
                            sb.append((String) list.get(i));
                        }
                    }
                    // The joined terms go in one group, and any "()" becomes "(0)" so an empty
                    // group still parses as SQL.
                    String selection = StringUtils.concat(" (mailboxType not in (3,4,6,7,8,9)) AND  (savedEmailName is null) AND ", ("(" + sb.toString() + ")").replace("()", "(0)"));
                    Cursor query = null;
                    try {
                        // The sort order also carries LIMIT 6, so at most the six newest messages
                        // come back.
                        query = contentResolverHolder.resolver.query(parse, strArr, selection, null, "timeStamp DESC LIMIT 6");
                        if (query != null) {
                            callLogCursor = new CallLogCursor(query, new DataMapper(4));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If the query or the wrapping throws, the raw cursor is closed here and
                        // callLogCursor stays null, which gives the empty result.
                        if (query != null) {
                            query.close();
                        }
                    }
                }
                if (callLogCursor == null) {
                    int i2 = Flowable.bufferSize();
                    return Flowable.empty();
                }
                // The inlined RxJava operators: just(cursor).map(...).doOnError(log).doFinally(close).
                Flowable<CallLogCursor> n = Flowable.just(callLogCursor);
                Flowable mapped = n.map(new SwitchingCallback(arrayList, hashMap, hashMap2, 4));
                Flowable chained = mapped.doOnError(new CallbackAdapter(28, new LogHandlerLambda(21)));
                // doFinally runs the CursorCloseAction on the wrapped cursor after the stream
                // completes, fails or is cancelled.
                return chained.doFinally(new CursorCloseAction(callLogCursor, 1));
            }
            default:
                return null;
        }
    }
}
