/*
 * Static helpers for the dialer: paired async trace markers, locale digit conversion, phone-number
 * checks, layout and device queries, and builders for intents that open call-assist, recording,
 * call-history, note and RTT chat screens. The three call-history entry points gather fields from
 * different models and all pass them to createCallLogIntent, which sets the shared extras. Several
 * checks read the app context through Logger2.getContext, so that context must be available before
 * they run.
 */
package app.phone;

import app.calendar.CalendarLayoutUtils;
import app.calendar.ScreenUtils;
import app.calldata.BaseCallLog;
import app.calllog.variant.CallLogGroupBuilder;
import app.common.DeviceSpecHolder;
import app.common.FloatingFeatureUtil;
import app.Logger2;
import app.contacts.flow.ContactFilter;
import app.device.PackageManagerHolder;
import app.dialer.types.ActionData;
import app.dialer.types.ListActionData;
import app.text.DebugLog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Trace;
import android.text.TextUtils;

import com.samsung.android.dialtacts.util.CscFeatureUtil;

import java.util.Collection;
import java.util.Locale;
import java.util.stream.Collectors;

public abstract class PhoneUtils {
    public static CallLogGroupBuilder helper;
    public static final int[] gravities = {17, 17};

    /**
     * Uses the name's hashCode as the trace cookie, so endAsyncTrace must get an equal string to
     * close this section. Any Throwable from Trace is logged and swallowed, but a null name still
     * throws from concat before the try.
     */
    public static void beginAsyncTrace(String str) {
        Logger2.debug("PhoneUtils", "beginAsyncSection ".concat(str));
        try {
            Trace.beginAsyncSection(str, str.hashCode());
        } catch (Throwable th) {
            Logger2.error("PhoneUtils", th.getMessage());
        }
    }

    /**
     * Null or empty input already returns false at the first check, so toString is never reached
     * on null. Otherwise every character must pass isCalledPartyBcdNumber.
     */
    public static boolean isValidPhoneNumber(CharSequence charSequence) {
        return !isEmptyOrSpecialNumber(charSequence) && isCalledPartyBcdNumber(charSequence.toString());
    }

    /**
     * Maps ASCII digits to the default locale's digit block by adding the offset of its zero to
     * each character's distance from '0'. Colons pass through unchanged, so times such as "12:05"
     * convert. Any other character is shifted too, so callers should pass only digits and colons.
     */
    public static String localizeDigits(String str) {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        // Code point of the locale's digit zero: Arabic-Indic (1632) or Extended Arabic-Indic (1776)
        int i10 = "ar".equals(language) && !"MA".equals(country) ? 1632 : "fa".equals(language) ? 1776 : 0;
        // Locales other than Arabic outside Morocco, and other than Persian, keep ASCII digits and
        // get the input string back unchanged.
        if (i10 == 0) {
            return str;
        }
        StringBuilder sb2 = new StringBuilder();
        for (int i11 = 0; i11 < str.length(); i11++) {
            if (str.charAt(i11) == ':') {
                sb2.append(':');
            } else {
                // For example, '7' under Persian becomes 7 + 1776 = 1783, and under Arabic it
                // becomes 7 + 1632 = 1639.
                sb2.append((char) ((str.charAt(i11) - '0') + i10));
            }
        }
        return sb2.toString();
    }

    public static void endAsyncTrace(String str) {
        Logger2.debug("PhoneUtils", "endAsyncSection ".concat(str));
        try {
            Trace.endAsyncSection(str, str.hashCode());
        } catch (Throwable th) {
            Logger2.error("PhoneUtils", th.getMessage());
        }
    }

    public static String getCombinedString(Context context, int i10) {
        return context.getString(i10) + ", " + context.getString(2131951783);
    }

    /**
     * Builds an explicit intent for an external call-assist viewer from a list item's data.
     * photoUri is the parsed screen-call text, or null when that text is empty.
     */
    public static Intent createCallAssistIntent(ListActionData listActionData) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.samsung.android.callassistant", "com.samsung.android.callassistant.callassistviewer.CallAssistViewerActivity"));
        String str = listActionData.getScreenCall();
        // The type is 1 only for the two exact screen-call strings shown and 0 for anything else,
        // including null. The number extra carries the call note id, while rawNumber carries the
        // phone number.
        intent.putExtra("callAssistType", (!"screencall".equals(str) && !"screencall;autopickupreply".equals(str)) ? 0 : 1);
        ActionData actionData = listActionData.getActionData();
        intent.putExtra("number", actionData.getCallNoteId());
        intent.putExtra("rawNumber", listActionData.getActionData().getPhoneNumber());
        Uri uri = null;
        if (!TextUtils.isEmpty(actionData.getScreenCallText())) {
            uri = Uri.parse(actionData.getScreenCallText());
        }
        intent.putExtra("connectTime", listActionData.getDate());
        intent.putExtra("name", actionData.getDisplayName());
        intent.putExtra("contactId", actionData.getContactId());
        intent.putExtra("lookupUri", listActionData.getCachedLookupUri());
        intent.putExtra("photoUri", uri);
        intent.putExtra("tag", actionData.getTag());
        return intent;
    }

    /**
     * Sets both an action and a component, so the component decides the target. Recording paths
     * are filtered by ContactFilter(19) and joined with ';', e.g. kept paths a and b give "a;b".
     * With a null collection the extra is left out.
     */
    public static Intent createRecordViewerIntent(ListActionData listActionData) {
        Intent intent = new Intent("com.samsung.android.callassistant.recordtranscript.viewer.RecordViewerActivity");
        intent.setComponent(new ComponentName("com.samsung.android.callassistant", "com.samsung.android.callassistant.recordtranscript.viewer.RecordViewerActivity"));
        Collection collection = listActionData.getSecRecord();
        if (collection != null) {
            intent.putExtra("recordingPath", (String) collection.stream().filter(new ContactFilter(19)).collect(Collectors.joining(";")));
        }
        ActionData actionData = listActionData.getActionData();
        Uri uri = null;
        if (!TextUtils.isEmpty(actionData.getScreenCallText())) {
            uri = Uri.parse(actionData.getScreenCallText());
        }
        intent.putExtra("connectTime", listActionData.getDate());
        intent.putExtra("number", actionData.getPhoneNumber());
        intent.putExtra("name", actionData.getDisplayName());
        intent.putExtra("contactId", actionData.getContactId());
        intent.putExtra("lookupUri", listActionData.getCachedLookupUri());
        intent.putExtra("photoUri", uri);
        intent.putExtra("tag", actionData.getTag());
        intent.putExtra("textCallType", 3);
        intent.putExtra("launchedFromCallLogsHistory", false);
        intent.putExtra("callSummaryTitleExist", listActionData.isCallSummaryTitleExist());
        // NEW_TASK with CLEAR_TASK starts the viewer in a fresh task, clearing whatever that task
        // held.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Arguments go to createCallLogIntent by position, so their order must track its parameter
     * list. The action-mode flag comes from the list item, unlike the info-based overloads, which
     * always pass false.
     */
    public static Intent createCallHistoryIntent(ListActionData listActionData) {
        Uri uri = listActionData.getCachedLookupUri();
        ActionData actionData = listActionData.getActionData();
        return createCallLogIntent(uri, actionData.getPhoneNumber(), actionData.getTag(), actionData.getE164Number(), actionData.getCallNoteId(), actionData.getCnapName(), actionData.getChatBotId(), listActionData.getPresentation(), actionData.getType(), actionData.getSecRallaTor(), actionData.getCallSummaryTitle(), actionData.getPhoneAccountComponentName(), listActionData.logType, actionData.getVoicemailId(), listActionData.isActionMode());
    }

    public static Intent createCallHistoryIntentFromInfo(BaseCallLog baseCallLog) {
        // rallaTorData must be non-null because toString() is called on it. This caller never
        // turns on action mode.
        return createCallLogIntent(baseCallLog.getCachedLookupUri(), baseCallLog.getNumber(), baseCallLog.getTag(), baseCallLog.getE164Number(), baseCallLog.getCachedFormattedNumber(), baseCallLog.getCnapName(), baseCallLog.getSecCustom2(), baseCallLog.getNumberPresentation(), baseCallLog.getType(), baseCallLog.getRallaTorData().toString(), baseCallLog.getGroupCallId(), baseCallLog.getPhoneAccountComponentName(), baseCallLog.getLogType(), baseCallLog.getId(), false);
    }

    // The kept call-log model (app.calllog4) under the same builder: its fields are Kotlin properties, read by getter.
    public static Intent createCallHistoryIntentFromInfo(app.calllog4.BaseCallLog log) {
        return createCallLogIntent(log.getCachedLookupUri(), log.getNumber(), log.getTag(), log.getE164Number(), log.getCachedFormattedNumber(), log.getCnapName(), log.getSecCustom2(), log.getNumberPresentation(), log.getCallType(), log.getRallaTorData().toString(), log.getGroupCallId(), log.getPhoneAccountComponentName(), log.getLogType(), log.getCallLogId(), false);
    }

    /**
     * Builds the view-call-log intent for the dialer package. Every caller passes fields by
     * position, and the log line records the URI, number, log type and id.
     */
    public static Intent createCallLogIntent(Uri uri, String str, String str2, String str3, String str4, String str5, String str6, int i10, int i11, String str7, String str8, String str9, int i12, long j10, boolean z10) {
        Logger2.info("PhoneUtils", "getCallHistoryIntent : " + uri + ", " + str + ", " + i12 + ", " + j10);
        Intent intent = new Intent("com.samsung.contacts.action.VIEW_CALL_LOG");
        intent.setPackage("com.samsung.android.dialer");
        // Read permission on the lookup URI is granted only when there is one; a null URI leaves
        // the data unset.
        if (uri != null) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // CLEAR_TOP reuses an existing instance of the target in the task and closes the
        // activities above it, so another copy is not stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setData(uri);
        intent.putExtra("phone", str);
        if (!TextUtils.isEmpty(str2)) {
            intent.putExtra("notes", str2);
        }
        intent.putExtra("EXTRA_E164_NUMBER", str3);
        intent.putExtra("EXTRA_FORMATTED_NUMBER", str4);
        intent.putExtra("EXTRA_CNAP_NAME", str5);
        intent.putExtra("EXTRA_CHATBOT_ID", str6);
        intent.putExtra("EXTRA_PRESENTATION", i10);
        intent.putExtra("EXTRA_TYPE", i11);
        intent.putExtra("EXTRA_SMART_CALL_INFO", str7);
        intent.putExtra("EXTRA_PHONE_ACCOUNT_NAME", str9);
        // A null group call id is sent as an empty string, so this extra is always present as a
        // non-null String.
        if (str8 == null) {
            str8 = "";
        }
        intent.putExtra("EXTRA_GROUP_CALL_ID", str8);
        intent.putExtra("EXTRA_CALL_LOG_ID", j10);
        // True only for log types 900 and 950; every other type sends false.
        intent.putExtra("EXTRA_IS_VOICE_MAIL", i12 == 900 || i12 == 950);
        // The action-mode extra is added only when true, so in every other case receivers find it
        // absent rather than false.
        if (z10) {
            intent.putExtra("EXTRA_CALL_LOG_ACTION_MODE", true);
        }
        return intent;
    }

    /**
     * Builds a SEND intent to a fixed notes composer carrying the given note id; the deleted-toast
     * flag is always false.
     */
    public static Intent createNoteIntent(String str) {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.samsung.android.app.notes", "com.samsung.android.app.notes.nativecomposer.ComposerAppToNoteActivity");
        intent.setAction("android.intent.action.SEND");
        intent.setComponent(componentName);
        intent.putExtra("app_to_note", true);
        intent.putExtra("app_to_note_uuid", str);
        intent.putExtra("app_to_note_toast_deleted", false);
        return intent;
    }

    /**
     * The in-call UI package is looked up on each call, so the component follows whatever
     * FloatingFeatureUtil reports. Only the time, call note id, lookup URI and tag are sent.
     */
    public static Intent createRttChatHistoryIntent(ListActionData listActionData) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(FloatingFeatureUtil.getInCallUiPackageName(), "com.android.incallui.RTTChatHistoryActivity"));
        intent.putExtra("connectTime", listActionData.getDate());
        ActionData actionData = listActionData.getActionData();
        intent.putExtra("number", actionData.getCallNoteId());
        intent.putExtra("lookupUri", listActionData.getCachedLookupUri());
        intent.putExtra("tag", actionData.getTag());
        return intent;
    }

    /**
     * True only when the folder-type system feature exists and the configuration's keyboard,
     * navigation and hardKeyboardHidden fields equal the three fixed values; null resources give
     * false. The result is logged on every call.
     */
    public static boolean is12KeyboardModel() {
        Context d10 = Logger2.getContext();
        boolean z10 = false;
        if (d10.getResources() != null) {
            Configuration configuration = d10.getResources().getConfiguration();
            if (PackageManagerHolder.packageManager.hasSystemFeature("com.sec.feature.folder_type") && configuration.keyboard == 3 && configuration.navigation == 2 && configuration.hardKeyboardHidden == 1) {
                z10 = true;
            }
        }
        DebugLog.logBoolean("is12KeyboardModel : ", "PhoneUtils", z10);
        return z10;
    }

    /**
     * && binds tighter than ||, so this reads as (not large screen and landscape) or height at
     * most 430dp. For example, a large screen in landscape that is 800dp tall gives false, while
     * anything 400dp tall gives true.
     */
    public static boolean isCompactLayout(Activity activity) {
        return !DeviceSpecHolder.spec.isLargeScreen() && CalendarLayoutUtils.isLandscape(activity) || ScreenUtils.getHeightDp(activity) <= 430.0f;
    }

    /**
     * Accepts digits, '*', '#', 'a', 'b' and 'c' anywhere, and '+' only as the first character;
     * null or empty gives false. Spaces and hyphens pass only while phone number formatting is not
     * disabled, a flag read once per such character. So "+1 555-0100" passes then but fails once
     * formatting is disabled, and "1+2" always fails at the '+'.
     */
    public static boolean isCalledPartyBcdNumber(String str) {
        boolean disablePhoneNumberFormatting;
        if (str == null || str.length() == 0) {
            return false;
        }
        char[] charArray = str.toCharArray();
        int length = charArray.length;
        for (int i10 = 0; i10 < length; i10++) {
            char c10 = charArray[i10];
            if ((i10 != 0 || c10 != '+') && ((c10 < '0' || c10 > '9') && c10 != '*' && c10 != '#' && c10 != 'a' && c10 != 'b' && c10 != 'c')) {
                disablePhoneNumberFormatting = CscFeatureUtil.getDisablePhoneNumberFormatting();
                if (disablePhoneNumberFormatting || (c10 != ' ' && c10 != '-')) {
                    Logger2.debug("PhoneUtils", "isCalledPartyBCDNumber is false char : \"" + c10 + "\"");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True for null or empty text, the literal codes "-1" to "-6", "P", "Unknown address",
     * "Conference call", or any of five resource strings resolved from the app context on every
     * call. Matching is exact and case-sensitive.
     */
    public static boolean isEmptyOrSpecialNumber(CharSequence charSequence) {
        Resources resources = Logger2.getContext().getResources();
        return TextUtils.isEmpty(charSequence) || charSequence.equals("-1") || charSequence.equals("-2") || charSequence.equals("-3") || charSequence.equals("-6") || charSequence.equals(resources.getString(2131953423)) || charSequence.equals(resources.getString(2131952903)) || charSequence.equals(resources.getString(2131953023)) || charSequence.equals(resources.getString(2131952800)) || charSequence.equals(resources.getString(2131952778)) || charSequence.equals("Unknown address") || charSequence.equals("P") || charSequence.equals("-4") || charSequence.equals("-5") || charSequence.equals("Conference call");
    }

    /**
     * False only for the five listed codes, matched exactly and case-sensitively; null and any
     * other value give true.
     */
    public static boolean isNotExcludedCarrier(String str) {
        return !"VZW".equals(str) && !"VPP".equals(str) && !"FKR".equals(str) && !"TFN".equals(str) && !"TFV".equals(str);
    }
}
