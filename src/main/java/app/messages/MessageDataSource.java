/*
 * Finds the messaging records behind call-history entries that stand for messages, reading them
 * through a ContentResolver. Rows from the call-history family are converted by messageRow and
 * passed to the same-named methods, so both entry points share one implementation.
 * hasMessageContent picks a provider URI from the row's log type and queries it with
 * buildIdSelection. buildTimestampSelection only returns a selection string without running it.
 * getThreadId gathers the row's recipients and asks the telephony layer for the thread that holds
 * them.
 */
package app.messages;

import app.calldata.BaseCallLog;
import app.datasource2.DataSource;
import app.Logger2;
import app.common.PhoneNumberHelper;
import app.common.UserProfileUtil;
import app.common.UserStateUtil;
import app.common.util.HashUtils;
import app.dialer.util.ColorUtils;
import app.text.DebugLog;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.Arrays;
import java.util.HashSet;
import com.samsung.android.sem.SemTelephonyCompat;

public final class MessageDataSource implements DataSource {
    public static final Uri CHAT_URI = Uri.parse("content://im/chat");
    public static final Uri CONVERSATIONS_URI = Uri.parse("content://mms-sms/integrated-conversations");
    public static final Uri FT_URI = Uri.parse("content://im/ft");
    public static final Uri MESSAGES_URI = Uri.parse("content://com.samsung.android.messaging.service.provider.MessageContentProvider/messages");
    public final ContentResolver resolver;
    public final String[] projection = {"transport_type", "_id", "thread_id", "address", "body", "date", "date_sent", "read", "type", "reserved", "msg_box", "normalized_date", "display_notification_status", "content_type", "sim_slot"};

    public MessageDataSource(ContentResolver contentResolver) {
        this.resolver = contentResolver;
    }

    /**
     * The call-history screens carry their rows as app.calllog4.BaseCallLog (the same call log row
     * under the other family's name). The lookups below read only its number, date, message ids, log
     * type and the two custom fields, so those are copied into this class's row type.
     */
    private static BaseCallLog messageRow(app.calllog4.BaseCallLog row) {
        BaseCallLog callLog = new BaseCallLog();
        callLog.setNumber(row.getNumber());
        callLog.setDate(row.getDate());
        callLog.setMessageId(row.getMessageId());
        callLog.setSecMsgId(row.getSecMsgId());
        callLog.setLogType(row.getLogType());
        callLog.setSecCustom1(row.getSecCustom1());
        callLog.setSecCustom2(row.getSecCustom2());
        return callLog;
    }

    /** buildTimestampSelection for a call-history row. */
    public static String buildTimestampSelection(app.calllog4.BaseCallLog row) {
        return buildTimestampSelection(messageRow(row));
    }

    /** getThreadId for a call-history row. */
    public final long getThreadId(app.calllog4.BaseCallLog row, boolean useUserFlag) {
        return getThreadId(messageRow(row), useUserFlag);
    }

    /** hasMessageContent for a call-history row. */
    public final boolean hasMessageContent(app.calllog4.BaseCallLog row, String correlationTag) {
        return hasMessageContent(messageRow(row), correlationTag);
    }

    /**
     * Builds "(_id=ID AND (date=D OR correlation_tag='TAG'))", adding the tag clause only for a
     * non-empty tag, with its single quotes doubled. Example: id 5, log type 200, date 7000 and
     * tag "a'b" give "(_id=5 AND (date=7 OR correlation_tag='a''b'))"; for other log types the
     * date stays 7000.
     */
    public static String buildIdSelection(BaseCallLog callLog, String correlationTag) {
        StringBuilder sb = new StringBuilder("(_id=");
        sb.append(callLog.getMessageId()).append(" AND ");
        sb.append("(date=");
        long date = callLog.getDate();
        // MMS dates are stored in seconds
        sb.append(callLog.getLogType() == 200 ? date / 1000 : date);
        if (!TextUtils.isEmpty(correlationTag)) {
            sb.append(" OR correlation_tag='").append(correlationTag.replace("'", "''")).append("'");
        }
        return sb.append("))").toString();
    }

    /**
     * Starts with "(created_timestamp=DATE)" and adds " AND (remote_db_id=ID)" only for a non-zero
     * message id. The id clauses that follow use the secondary message id with its single quotes
     * doubled. They are not bracketed with the first part, so under SQL's AND-before-OR precedence
     * each OR clause matches on its own.
     */
    public static String buildTimestampSelection(BaseCallLog callLog) {
        StringBuilder sb = new StringBuilder("(created_timestamp=");
        String secMsgId = callLog.getSecMsgId();
        sb.append(callLog.getDate()).append(")");
        if (callLog.getMessageId() != 0) {
            sb.append(" AND (remote_db_id=").append(callLog.getMessageId()).append(")");
        }
        if (!TextUtils.isEmpty(secMsgId)) {
            String escapedId = secMsgId.replace("'", "''");
            HashUtils.appendParts(sb, " OR correlation_tag='", escapedId, "' OR imdn_message_id='", escapedId);
            sb.append("' OR mms_message_id='").append(escapedId).append("'");
        }
        return sb.toString();
    }

    /**
     * Returns -1 whenever building the recipient set or the provider call throws.
     */
    public final long getThreadId(BaseCallLog callLog, boolean useUserFlag) {
        long threadId = -1;
        try {
            HashSet newHashSet = ColorUtils.newHashSet();
            // A non-empty secCustom1 alone decides the recipients. "Chatbot" adds secCustom2 as
            // one entry, "group_message" splits it on commas, and any other value adds nothing.
            if (!TextUtils.isEmpty(callLog.getSecCustom1())) {
                String secCustom1 = callLog.getSecCustom1();
                char type = 65535;
                int hashCode = secCustom1.hashCode();
                // Each hash test is followed by equals, so only the exact strings select a case;
                // otherwise type stays 65535 and matches no case.
                if (hashCode != -1891196081) {
                    if (hashCode == 1006153287 && secCustom1.equals("group_message")) {
                        type = 1;
                    }
                } else if (secCustom1.equals("Chatbot")) {
                    type = 0;
                }
                switch (type) {
                    case 0:
                        newHashSet.add(callLog.getSecCustom2());
                        Logger2.logDebug("MessageDataSource", "getThreadId Chatbot " + callLog.getSecCustom2());
                        break;
                    case 1:
                        newHashSet.addAll(Arrays.asList(callLog.getSecCustom2().split(",")));
                        Logger2.logDebug("MessageDataSource", "getThreadId group_message " + callLog.getSecCustom2());
                        break;
                }
            } else {
                String number = callLog.getNumber();
                // E-mail addresses are used as they are, phone numbers are normalized
                if (TextUtils.isEmpty(number) || !Patterns.EMAIL_ADDRESS.matcher(number).matches()) {
                    number = PhoneNumberHelper.normalizeNumber(number);
                }
                newHashSet.add(number);
            }
            // The final argument is 10 only when useUserFlag is set and the current user passes
            // the UserStateUtil check; otherwise it is 0.
            return SemTelephonyCompat.semGetOrCreateThreadId(Logger2.getContext(), newHashSet, false, 0, useUserFlag && UserStateUtil.isEnabledFor(UserProfileUtil.getCurrentUserId()) ? 10 : 0);
        } catch (Exception e) {
            return threadId;
        }
    }

    /**
     * True only when the provider for the row's log type returns at least one row for
     * buildIdSelection. Other log types return false without a query, and a failed query is logged
     * and also gives false.
     */
    public final boolean hasMessageContent(BaseCallLog callLog, String correlationTag) {
        boolean truth = false;
        DebugLog.appendAndLog(new StringBuilder("isMessageContent : ").append(callLog.getLogType()).append(" "), callLog.getMessageId(), "MessageDataSource");
        Uri MMS_CONTENT_URI;
        // 200 maps to the MMS table, 300 to the SMS table, 1250 to CHAT_URI and 1300 to FT_URI.
        switch (callLog.getLogType()) {
            case 200:
                MMS_CONTENT_URI = Telephony.Mms.CONTENT_URI;
                break;
            case 300:
                MMS_CONTENT_URI = Telephony.Sms.CONTENT_URI;
                break;
            case 1250:
                MMS_CONTENT_URI = CHAT_URI;
                break;
            case 1300:
                MMS_CONTENT_URI = FT_URI;
                break;
            default:
                MMS_CONTENT_URI = null;
                break;
        }
        if (MMS_CONTENT_URI != null) {
            try {
                Cursor query = this.resolver.query(MMS_CONTENT_URI, new String[]{"_id"}, buildIdSelection(callLog, correlationTag), null, null);
                if (query != null) {
                    try {
                        if (query.getCount() > 0) {
                            truth = true;
                        }
                        Logger2.logDebug("MessageDataSource", "isMessageContent : " + truth);
                    } catch (Throwable th) {
                        try {
                            query.close();
                        } catch (Throwable closeError) {
                            th.addSuppressed(closeError);
                        }
                        throw th;
                    }
                }
                if (query != null) {
                    query.close();
                }
            } catch (Exception e) {
                Logger2.logException(e, "MessageDataSource", "isMessageContent get fail ");
            }
        }
        return truth;
    }
}
