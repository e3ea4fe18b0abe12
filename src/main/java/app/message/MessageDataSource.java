/*
 * Builds SQL selections from a call-log entry and uses the stored content resolver to find the
 * matching message or its thread. isMessageContent picks a provider URI from the entry's log type,
 * queries it with the selection from buildMessageSelection, and reports whether any row matched.
 * getThreadId gathers the entry's recipients into a set, passes them to semGetOrCreateThreadId and
 * returns -1 on any failure. buildCreatedTimeSelection forms a separate selection keyed on
 * creation time and message ids.
 */
package app.message;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Patterns;

import app.Logger2;
import app.MultiUserHelper;
import app.PhoneNumbers;
import app.UserManagerHelper;
import app.calllog.history2.ViewUtils;
import app.calllog4.BaseCallLog;
import app.datasource2.DataSource;
import logging.LogFormatter;
import app.regex.StringUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.regex.Pattern;
import com.samsung.android.sem.SemTelephonyCompat;

public final class MessageDataSource implements DataSource {
    public static final Uri integratedConversationsUri = Uri.parse("content://mms-sms/integrated-conversations");
    public static final Uri imChatUri = Uri.parse("content://im/chat");
    public static final Uri imFileTransferUri = Uri.parse("content://im/ft");
    public static final Uri samsungMessagesUri = Uri.parse("content://com.samsung.android.messaging.service.provider.MessageContentProvider/messages");
    
    public final String[] messageColumns = new String[] {
            "transport_type", "_id", "thread_id", "address", "body",
            "date", "date_sent", "read", "type", "reserved",
            "msg_box", "normalized_date", "display_notification_status",
            "content_type", "sim_slot"
    };

    public final ContentResolver resolver;

    public MessageDataSource(final ContentResolver contentResolver) {
        this.resolver = contentResolver;
    }

    /**
     * Selects the row whose _id is the entry's messageId and whose date matches, or whose
     * correlation_tag equals s when s is non-empty. s goes through sqlEscapeString so that quotes
     * in it stay inside the literal.
     */
    public static String buildMessageSelection(final BaseCallLog baseCallLog, final String s) {
        final StringBuilder sb = new StringBuilder();
        sb.append("(_id=");
        sb.append(baseCallLog.messageId);
        sb.append(" AND (date=");
        final int logType = baseCallLog.logType;
        // Types 200 and 1650 are the ones isMessageContent sends to the MMS provider, which stores
        // dates in seconds. For example, date 1700000000123 becomes 1700000000, while every other
        // type keeps the millisecond value.
        sb.append((logType == 200 || logType == 1650) ? (baseCallLog.date / 1000L) : baseCallLog.date);
        if (!TextUtils.isEmpty((CharSequence)s)) {
            StringUtils.appendAll(sb, " OR correlation_tag=", DatabaseUtils.sqlEscapeString(s), "");
        }
        sb.append("))");
        return sb.toString();
    }

    /**
     * SQL gives AND priority over OR. A row therefore matches when created_timestamp equals the
     * entry date (and remote_db_id equals messageId when that is non-zero), or when any of
     * correlation_tag, imdn_message_id or mms_message_id equals the escaped secMsgId.
     */
    public static String buildCreatedTimeSelection(final BaseCallLog baseCallLog) {
        final StringBuilder sb = new StringBuilder();
        sb.append("(created_timestamp=");
        final String secMsgId = baseCallLog.secMsgId;
        sb.append(baseCallLog.date);
        sb.append(")");
        if (baseCallLog.messageId != 0L) {
            sb.append(" AND (remote_db_id=");
            sb.append(baseCallLog.messageId);
            sb.append(")");
        }
        if (!TextUtils.isEmpty(secMsgId)) {
            final String quotedMsgId = DatabaseUtils.sqlEscapeString(secMsgId);
            ViewUtils.appendAll(sb, " OR correlation_tag=", quotedMsgId, " OR imdn_message_id=", quotedMsgId);
            StringUtils.appendAll(sb, " OR mms_message_id=", quotedMsgId, "");
        }
        return sb.toString();
    }

    public final long getThreadId(final BaseCallLog baseCallLog, final boolean checkUser) {
        try {
            final HashSet<String> set = new HashSet<>();
            // Recipients come from the conversation type when it is set, else from the single address
            if (!TextUtils.isEmpty(baseCallLog.conversationType)) {
                final String conversationType = baseCallLog.conversationType;
                // Group recipients are comma separated, and the set drops repeated addresses. A
                // null recipients string throws and ends in -1. A conversation type other than
                // these two leaves the set empty.
                if (conversationType.equals("group_message")) {
                    set.addAll(Arrays.asList(baseCallLog.recipients.split(",")));
                    Logger2.debug("MessageDataSource", "getThreadId group_message " + baseCallLog.recipients);
                } else if (conversationType.equals("Chatbot")) {
                    set.add(baseCallLog.recipients);
                    Logger2.debug("MessageDataSource", "getThreadId Chatbot " + baseCallLog.recipients);
                }
            } else {
                final String number = baseCallLog.number;
                String address;
                // Email addresses are kept as written; anything else goes through normalizeNumber,
                // which drops formatting, so "(555) 123-4567" becomes "5551234567".
                if (!TextUtils.isEmpty(number) && Patterns.EMAIL_ADDRESS.matcher(number).matches()) {
                    address = baseCallLog.number;
                } else {
                    final Pattern pattern = PhoneNumbers.LETTER_PATTERN;
                    address = PhoneNumberUtils.normalizeNumber(baseCallLog.number);
                }
                set.add(address);
            }
            int threadFlags;
            // The flag value is 10 only when checkUser is set and UserManagerHelper reports the
            // current user as enabled; otherwise it is 0.
            if (checkUser) {
                final int userId = MultiUserHelper.getCurrentUserId();
                if (UserManagerHelper.getInstance().isEnabledForUser(userId)) {
                    threadFlags = 10;
                } else {
                    threadFlags = 0;
                }
            } else {
                threadFlags = 0;
            }
            return SemTelephonyCompat.semGetOrCreateThreadId(Logger2.getContext(), set, false, 0, threadFlags);
        } catch (Exception ex) {
            return -1L;
        }
    }

    public final boolean isMessageContent(final BaseCallLog baseCallLog, final String s) {
        LogFormatter.appendAndLog(new StringBuilder("isMessageContent : ").append(baseCallLog.logType).append(" "), baseCallLog.messageId, "MessageDataSource");
        // Log types 200 and 1650 map to MMS, 300 and 1600 to SMS, 1250 to chat and 1300 to file
        // transfer. Any other type leaves uri null and returns false without a query.
        final int logType = baseCallLog.logType;
        Uri uri;
        if (logType != 200) {
            if (logType != 300) {
                if (logType != 1250) {
                    if (logType != 1300) {
                        if (logType != 1600) {
                            if (logType != 1650) {
                                uri = null;
                            }
                            else {
                                uri = Telephony.Mms.CONTENT_URI;
                            }
                        } else {
                            uri = Telephony.Sms.CONTENT_URI;
                        }
                    } else {
                        uri = MessageDataSource.imFileTransferUri;
                    }
                } else {
                    uri = MessageDataSource.imChatUri;
                }
            } else {
                uri = Telephony.Sms.CONTENT_URI;
            }
        } else {
            uri = Telephony.Mms.CONTENT_URI;
        }
        boolean b = false;
        if (uri != null) {
            // Only _id is projected because only the row count matters. The cursor closes when the
            // block exits, and a null cursor leaves the result false.
            try (final Cursor query = this.resolver.query(uri, new String[] { "_id" }, buildMessageSelection(baseCallLog, s), (String[])null, (String)null)) {
                if (query != null) {
                    if (query.getCount() > 0) {
                        b = true;
                    }
                    Logger2.debug("MessageDataSource", "isMessageContent : " + b);
                }
                return b;
            }
            catch (Exception ex) {
                Logger2.error(ex, "MessageDataSource", "isMessageContent get fail ");
                return b;
            }
        }
        return b;
    }
}
