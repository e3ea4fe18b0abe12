/*
 * Content URIs for the call log and neighbouring providers, plus a check on call type codes. The
 * call-log URIs are built once at class load, and each carries the allow_voicemails=true query
 * parameter.
 */
package app.data.constants;

import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;

/**
 * Abstract with only static members, so it is not instantiated directly; implementing BaseColumns
 * brings in the _ID and _COUNT column names.
 */
public abstract class CallLogContract implements BaseColumns {
    public static final Uri BLOCKED_LOGS_URI = Uri.parse("content://com.sec.android.app.firewall/blocked_logs");
    public static final Uri CALL_LOG_URI = Uri.parse("content://logs/call").buildUpon().appendQueryParameter("allow_voicemails", "true").build();
    public static final Uri CALL_LOG_GROUP_COUNT_URI = Uri.parse("content://logs/call?get_group_member_count=true").buildUpon().appendQueryParameter("allow_voicemails", "true").build();
    public static final Uri CALL_LOG_NO_NOTIFY_URI = CALL_LOG_URI.buildUpon().appendQueryParameter("allow_voicemails", "true").appendQueryParameter("not_notifyAllCallsChange", "true").build();
    public static final Uri CALL_LOG_SEARCH_LOG_URI = Uri.parse("content://logs/call/search_log").buildUpon().appendQueryParameter("allow_voicemails", "true").build();
    public static final Uri CALL_LOG_SEARCH_URI = Uri.parse("content://logs/call/search/").buildUpon().appendQueryParameter("allow_voicemails", "true").build();
    public static final Uri CALL_LOG_SHADOW_URI = Uri.parse("content://call_log_shadow/").buildUpon().appendQueryParameter("allow_voicemails", "true").build();
    /**
     * Unlike the call-log URIs above, this URI and BLOCKED_LOGS_URI carry no query parameters.
     */
    public static final Uri SEC_MEMO_URI = Uri.parse("content://logs/sec_memo");
    /**
     * The call-log entries of the on-device search index (Smart Suggestions search provider). Deleted call logs
     * are removed from the index by id through it before their rows go ("deleted SearchCallLogs"). The path
     * under the provider's "v1" layout is a guess.
     */
    public static final Uri DELETE_CONTENT_URI = Uri.parse("content://com.samsung.android.smartsuggestions.search/v1/call_log/delete");

    static {
        Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "phone_lookup_with_profile");
        Uri.parse("content://com.samsung.android.provider.rttcallprovider/history");
        Uri.parse("content://com.samsung.android.provider.rttcallprovider/logs");
    }

    /**
     * Returns true only for a non-null value of 2, 3 or 4; null and any other code, such as 1,
     * give false.
     */
    public static boolean isVoicemailType(Integer num) {
        return num != null && (num.intValue() == 2 || num.intValue() == 3 || num.intValue() == 4);
    }
}
