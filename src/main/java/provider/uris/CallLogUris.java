/*
 * Collects content URIs for the call-log, message-log, memo, search and blocked-log providers as
 * constants, most with allow_voicemails appended, plus a check on call-type codes.
 */
package provider.uris;

import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;

public abstract class CallLogUris implements BaseColumns {
    public static final Uri allCallLogsUri = Uri.parse("content://logs/call").buildUpon().appendQueryParameter("allow_voicemails", "true").appendQueryParameter("include_voip_calls", "true").build();
    public static final Uri callLogShadowUri = Uri.parse("content://call_log_shadow/").buildUpon().appendQueryParameter("allow_voicemails", "true").build();
    public static final Uri secMemoUri = Uri.parse("content://logs/sec_memo");
    /** The logs provider's message-log table; its rows share their _id with the call-log rows that list them. */
    public static final Uri MESSAGE_LOG_URI = Uri.parse("content://logs/message");
    public static final Uri fenvoTiaUri = Uri.parse("content://logs/call/search/").buildUpon().appendQueryParameter("allow_voicemails", "true").build();
    public static final Uri fenvoTiaLogUri = Uri.parse("content://logs/call/search_log").buildUpon().appendQueryParameter("allow_voicemails", "true").build();
    /**
     * The get_group_member_count query in the parsed string is kept, and allow_voicemails is
     * appended after it.
     */
    public static final Uri groupMemberCountUri = Uri.parse("content://logs/call?get_group_member_count=true").buildUpon().appendQueryParameter("allow_voicemails", "true").build();
    /**
     * Built on allCallLogsUri, so it also carries include_voip_calls; appendQueryParameter adds
     * rather than replaces, so allow_voicemails appears in the query twice.
     */
    public static final Uri notifyAllCallsUri = allCallLogsUri.buildUpon().appendQueryParameter("allow_voicemails", "true").appendQueryParameter("not_notifyAllCallsChange", "true").build();
    public static final Uri blockedLogsUri = Uri.parse("content://com.sec.android.app.firewall/blocked_logs");

    /**
     * True only for codes 2, 3 and 4; a null type returns false instead of failing on unboxing.
     */
    public static boolean isRejectedCallType(Integer callType) {
        return callType != null && (callType.intValue() == 2 || callType.intValue() == 3 || callType.intValue() == 4);
    }

    static {
        Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "phone_lookup_with_profile");
    }
}
