/*
 * Static helpers for the dialer's call screens. Intent builders copy a call-log entry's fields
 * from ListActionData and its actionData, or from BaseCallLog, into extras for explicit targets:
 * call assistant viewers, the call history screen, a notes composer and RTT chat history. They
 * only assemble intents and leave launching to the caller. Both call-history entry points funnel
 * into one builder with many parameters. The number checks decide whether a number can be dialled,
 * and the remaining helpers cover locale digits, async tracing and device or layout checks.
 */
package app.calls;

import app.callhistory.AccessibilityDelegate;

import app.action.ActionData;
import app.action.ListActionData;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Trace;
import android.text.TextUtils;
import android.view.View;

import app.util.AppUtils;

import app.calllog4.BaseCallLog;

import com.samsung.android.dialer.R;

import app.dispatch.ContactPredicate;

import app.actions.DispatchPredicate;

import java.util.Locale;

import app.ui2.DialerUiUtils;
import app.ui2.ScreenUtils;

import app.common.DeviceSpec;
import app.common.FloatingFeatureUtil;
import app.Logger2;

import app.calllog.history2.ViewUtils;

import androidx.core.view.ViewCompat;

public abstract class PhoneUtils {
    public static calllog3.CallLogHelper sDialerHelper;
    public static final int[] FILTER_TYPES = {17, 17};

    /**
     * Opens an async trace section whose cookie is the name's hashCode, so endTrace must be called
     * later with the same name to close it. Two open sections with one name share a cookie. The
     * catch logs any Throwable, Errors included, instead of letting tracing break the caller.
     */
    public static void beginTrace(String sectionName) {
        Logger2.debug("PhoneUtils", "beginAsyncSection ".concat(sectionName));
        try {
            Trace.beginAsyncSection(sectionName, sectionName.hashCode());
        } catch (Throwable throwable) {
            Logger2.warn("PhoneUtils", throwable.getMessage());
        }
    }

    /**
     * A number is callable only if it is not a known placeholder and every character passes the
     * dial-string check. For example, "+1 555-0100" is callable, while "-1" and "Conference call"
     * are not. A null or empty number returns false through isUnknownNumber before toString is
     * reached.
     */
    public static boolean isCallableNumber(CharSequence number) {
        if (isUnknownNumber(number) || !isCalledPartyBcdNumber(number.toString())) {
            return false;
        }
        return true;
    }

    /**
     * Turns ASCII digits into the locale's native digits by adding an offset to each char. "ar"
     * uses Arabic-Indic digits except when the country is "MA", "fa" uses Persian digits, and any
     * other locale returns the input unchanged. For example, in Arabic "12:05" maps '1' to 1633
     * and '2' to 1634, and the colon is kept.
     */
    public static String localizeDigits(String string) {
        int offset = 0;
        // The length is read before the locale check, so a null string throws in every locale.
        int length = string.length();
        String language = Locale.getDefault().getLanguage();
        String isoCountryCode = Locale.getDefault().getCountry();
        // Arabic-Indic digits start at U+0660, extended Arabic-Indic (Persian) digits at U+06F0
        if ("ar".equals(language) && !"MA".equals(isoCountryCode)) {
            offset = 1632;
        } else if ("fa".equals(language)) {
            offset = 1776;
        }
        if (offset == 0) {
            return string;
        }
        StringBuilder result = new StringBuilder();
        // Every character except ':' gets the same shift, so the input is expected to hold only
        // ASCII digits and colons.
        for (int i = 0; i < length; i++) {
            if (string.charAt(i) == ':') {
                result.append(':');
            } else {
                result.append((char) ((string.charAt(i) - '0') + offset));
            }
        }
        return result.toString();
    }

    /**
     * Closes the section opened by beginTrace, using the same name-hash cookie. Failures are
     * logged the same way.
     */
    public static void endTrace(String sectionName) {
        Logger2.debug("PhoneUtils", "endAsyncSection ".concat(sectionName));
        try {
            Trace.endAsyncSection(sectionName, sectionName.hashCode());
        } catch (Throwable throwable) {
            Logger2.warn("PhoneUtils", throwable.getMessage());
        }
    }

    /**
     * Builds a spoken label such as "<text>, <button>" from two string resources.
     */
    public static String getAccessibilityLabel(Context context, int resId) {
        return context.getString(resId) + ", " + context.getString(R.string.button);
    }

    /**
     * Explicit intent to the call assistant's viewer activity. callAssistType is 1 only when the
     * item's screen-call value equals "screencall", and 0 otherwise. "number" carries
     * actionData.callerLabel, while "rawNumber" carries the item's phone number.
     */
    public static Intent buildCallAssistViewerIntent(ListActionData listItem) {
        Intent intent = new Intent();
        Uri photoUri;
        intent.setComponent(new ComponentName("com.samsung.android.callassistant", "com.samsung.android.callassistant.callassistviewer.CallAssistViewerActivity"));
        intent.putExtra("callAssistType", "screencall".equals(listItem.getScreenCall()) ? 1 : 0);
        ActionData data = listItem.actionData;
        intent.putExtra("number", data.callerLabel);
        intent.putExtra("rawNumber", listItem.getPhoneNumber());
        // An empty or null extraData leaves photoUri null, and that null is still put as the
        // "photoUri" extra.
        if (!TextUtils.isEmpty(data.extraData)) {
            photoUri = Uri.parse(data.extraData);
        } else {
            photoUri = null;
        }
        intent.putExtra("connectTime", listItem.getDate());
        intent.putExtra("name", data.displayName);
        intent.putExtra("contactId", data.contactId);
        intent.putExtra("lookupUri", listItem.getCachedLookupUri());
        intent.putExtra("photoUri", photoUri);
        intent.putExtra("tag", data.tag);
        return intent;
    }

    /**
     * Record viewer intent used without history context, so launchedFromCallLogsHistory is always
     * false. Any AI record list takes priority. The sec record list is used only when the switch
     * call-log type is -1. If neither applies, no recordingPath extra is added.
     */
    public static Intent buildRecordViewerIntent(ListActionData listItem) {
        Intent intent = new Intent("com.samsung.android.callassistant.recordtranscript.viewer.RecordViewerActivity");
        intent.setComponent(new ComponentName("com.samsung.android.callassistant", "com.samsung.android.callassistant.recordtranscript.viewer.RecordViewerActivity"));
        if (listItem.getAiRecord() != null) {
            // Filters the list with ContactPredicate(17), wraps it with AppUtils.toParcelable and
            // sends its toString() as the path extra.
            intent.putExtra("recordingPath", AppUtils.toParcelable(listItem.getAiRecord().stream().filter(new ContactPredicate(17)).toList()).toString());
        } else if (listItem.getSwitchCallLogType() == -1 && listItem.getSecRecord() != null) {
            intent.putExtra("recordingPath", AppUtils.toParcelable(listItem.getSecRecord().stream().filter(new ContactPredicate(17)).toList()).toString());
        }
        ActionData data = listItem.actionData;
        Uri photoUri = null;
        if (!TextUtils.isEmpty(data.extraData)) {
            photoUri = Uri.parse(data.extraData);
        }
        intent.putExtra("connectTime", listItem.getDate());
        intent.putExtra("number", listItem.getPhoneNumber());
        intent.putExtra("name", data.displayName);
        intent.putExtra("contactId", data.contactId);
        intent.putExtra("lookupUri", listItem.getCachedLookupUri());
        intent.putExtra("photoUri", photoUri);
        intent.putExtra("tag", data.tag);
        intent.putExtra("textCallType", 3);
        intent.putExtra("launchedFromCallLogsHistory", false);
        intent.putExtra("callSummaryTitleExist", listItem.isCallSummaryTitleExist());
        return intent;
    }

    /**
     * Like buildRecordViewerIntent, but it reads only the sec record list and sets
     * launchedFromCallLogsHistory to match the branch taken. When the sec record list is null,
     * neither recordingPath nor launchedFromCallLogsHistory is set.
     */
    public static Intent buildRecordViewerIntentWithHistory(ListActionData listItem) {
        Intent intent = new Intent("com.samsung.android.callassistant.recordtranscript.viewer.RecordViewerActivity");
        intent.setComponent(new ComponentName("com.samsung.android.callassistant", "com.samsung.android.callassistant.recordtranscript.viewer.RecordViewerActivity"));
        if (listItem.getSecRecord() != null) {
            String recordPath;
            // The history branch needs all four conditions at once: switch type 1850 or 1800,
            // actionData.type 1, an AI record present, and more than one sec record item. For
            // example, type 1800 with two items and an AI record takes this branch, while a single
            // item falls to the else.
            if ((listItem.getSwitchCallLogType() == 1850 || listItem.getSwitchCallLogType() == 1800) && listItem.actionData.type == 1 && listItem.getAiRecord() != null && listItem.getSecRecord().getItems().size() > 1) {
                // DispatchPredicate(19, listItem) narrows the items for this entry first, and then
                // the same ContactPredicate(17) filter as the other branch applies.
                recordPath = AppUtils.toParcelable(listItem.getSecRecord().stream().filter(new DispatchPredicate(19, listItem)).filter(new ContactPredicate(17)).toList()).toString();
                intent.putExtra("launchedFromCallLogsHistory", true);
            } else {
                recordPath = AppUtils.toParcelable(listItem.getSecRecord().stream().filter(new ContactPredicate(17)).toList()).toString();
                intent.putExtra("launchedFromCallLogsHistory", false);
            }
            intent.putExtra("recordingPath", recordPath);
        }
        ActionData data = listItem.actionData;
        Uri photoUri = null;
        if (!TextUtils.isEmpty(data.extraData)) {
            photoUri = Uri.parse(data.extraData);
        }
        intent.putExtra("connectTime", listItem.getDate());
        intent.putExtra("number", listItem.getPhoneNumber());
        intent.putExtra("name", data.displayName);
        intent.putExtra("contactId", data.contactId);
        intent.putExtra("lookupUri", listItem.getCachedLookupUri());
        intent.putExtra("photoUri", photoUri);
        intent.putExtra("tag", data.tag);
        intent.putExtra("textCallType", 3);
        intent.putExtra("callSummaryTitleExist", listItem.isCallSummaryTitleExist());
        return intent;
    }

    /**
     * Single builder behind both call-history entry points. It targets VIEW_CALL_LOG inside the
     * dialer package and adds CLEAR_TOP so an existing history screen is reused. Each argument
     * maps to a fixed extra: simAlsId goes into EXTRA_TYPE, and the date parameter is sent as
     * EXTRA_CALL_LOG_ID.
     */
    public static Intent buildCallHistoryIntent(Uri uri, String phone, String name, String e164, String formattedNumber, String cnapName, String chatBotId, int pres, int simAlsId, String secRallaTor, String sortKey, String phoneAccountName, int type, long date, boolean isActionMode, boolean isTagCallLog, String uuid, String displayname, boolean isFake, String aiAnswerCaller) {
        Logger2.info("PhoneUtils", "getCallHistoryIntent : " + uri + ", " + phone + ", " + type + ", " + date + ", " + isTagCallLog);
        Intent intent = new Intent("com.samsung.contacts.action.VIEW_CALL_LOG");
        intent.setPackage("com.samsung.android.dialer");
        // The read grant is added only when there is a URI to grant; the data is set either way,
        // even when it is null.
        if (uri != null) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setData(uri);
        intent.putExtra("phone", phone);
        if (!TextUtils.isEmpty(name)) {
            intent.putExtra("notes", name);
        }
        intent.putExtra("EXTRA_E164_NUMBER", e164);
        intent.putExtra("EXTRA_FORMATTED_NUMBER", formattedNumber);
        intent.putExtra("EXTRA_CNAP_NAME", cnapName);
        intent.putExtra("EXTRA_CHATBOT_ID", chatBotId);
        intent.putExtra("EXTRA_PRESENTATION", pres);
        intent.putExtra("EXTRA_TYPE", simAlsId);
        intent.putExtra("EXTRA_SMART_CALL_INFO", secRallaTor);
        intent.putExtra("EXTRA_AI_ANSWER_CALLER", aiAnswerCaller);
        intent.putExtra("EXTRA_PHONE_ACCOUNT_NAME", phoneAccountName);
        String str = "EXTRA_GROUP_CALL_ID";
        // A null sortKey becomes "", so EXTRA_GROUP_CALL_ID is never null.
        if (sortKey == null) {
            sortKey = "";
        }
        intent.putExtra(str, sortKey);
        intent.putExtra("EXTRA_CALL_LOG_ID", date);
        // Only log types 900 and 950 count as voicemail.
        intent.putExtra("EXTRA_IS_VOICE_MAIL", type == 900 || type == 950);
        // History type precedence is tag (3), then a non-empty uuid (2), then fake (5). For
        // example, a tag entry that also has a uuid gets 3, and with none of the three no
        // EXTRA_HISTORY_TYPE is put.
        if (isTagCallLog) {
            intent.putExtra("EXTRA_HISTORY_TYPE", 3);
            intent.putExtra("EXTRA_TAG_NAME", name);
        } else if (!TextUtils.isEmpty(uuid)) {
            intent.putExtra("EXTRA_HISTORY_TYPE", 2);
            // The cached display name goes along only for uuid entries that have no phone number.
            if (TextUtils.isEmpty(phone)) {
                intent.putExtra("EXTRA_CACHED_NAME", displayname);
            }
        } else if (isFake) {
            intent.putExtra("EXTRA_HISTORY_TYPE", 5);
        }
        // The action-mode extra is put only when true, so the receiver sees it absent rather than
        // false.
        if (isActionMode) {
            intent.putExtra("EXTRA_CALL_LOG_ACTION_MODE", true);
        }
        return intent;
    }

    /**
     * getRallaTorData() is dereferenced with toString(), so it must be non-null for this call.
     */
    public static Intent buildCallHistoryIntentFromData(BaseCallLog baseCallLog) {
        // Action mode, tag and fake are all false and uuid is null, so no history type extra is
        // ever set from here.
        // calllog4.BaseCallLog names: notes = tag, the type extra = callType, the account = phoneAccountComponentName; it holds no chatbot id (null, read as "").
        return buildCallHistoryIntent(baseCallLog.getCachedLookupUri(), baseCallLog.getNumber(), baseCallLog.getTag() == null ? null : baseCallLog.getTag(), baseCallLog.getE164Number(), baseCallLog.getCachedFormattedNumber(), baseCallLog.getCnapName(), null, baseCallLog.getNumberPresentation(), baseCallLog.getCallType(), baseCallLog.getRallaTorData().toString(), baseCallLog.getGroupCallId(), baseCallLog.getPhoneAccountComponentName(), baseCallLog.getLogType(), baseCallLog.getId(), false, false, null, null, false, baseCallLog.getAiAnswerCaller());
    }

    /**
     * Maps a list item onto the common builder. callerLabel fills the formatted-number slot,
     * actionData.type fills simAlsId, actionData.photoUri fills the phone-account-name slot, and
     * actionData.timestamp fills the call-log-id slot. Unlike the BaseCallLog path, action mode,
     * tag search, uuid and fake flags come from the item, so the history type can be set.
     */
    public static Intent buildCallHistoryIntentFromCall(ListActionData listItem) {
        return buildCallHistoryIntent(listItem.getCachedLookupUri(), listItem.actionData.phoneNumber, listItem.actionData.tag, listItem.actionData.e164Number, listItem.actionData.callerLabel, listItem.actionData.cnapName, listItem.actionData.chatBotId, listItem.presentation, listItem.actionData.type, listItem.actionData.secRallaTor, listItem.actionData.sortKey, listItem.actionData.photoUri, listItem.getLogType(), listItem.actionData.timestamp, listItem.isActionMode(), listItem.isSearchTagCallLog(), listItem.getUuid(), listItem.actionData.displayName, listItem.isFakeCall(), listItem.actionData.aiAnswerCaller);
    }

    /**
     * Explicit SEND intent to the notes composer, carrying the note uuid, with the deleted-toast
     * flag off.
     */
    public static Intent buildAppToNoteIntent(String uuid) {
        Intent intent = new Intent();
        ComponentName component = new ComponentName("com.samsung.android.app.notes", "com.samsung.android.app.notes.nativecomposer.ComposerAppToNoteActivity");
        intent.setAction("android.intent.action.SEND");
        intent.setComponent(component);
        intent.putExtra("app_to_note", true);
        intent.putExtra("app_to_note_uuid", uuid);
        intent.putExtra("app_to_note_toast_deleted", false);
        return intent;
    }

    /**
     * The in-call UI package is resolved at runtime from FloatingFeatureUtil, and only the
     * activity class name is fixed.
     */
    public static Intent buildRttChatHistoryIntent(ListActionData listItem) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(FloatingFeatureUtil.getInCallUiPackageName(), "com.android.incallui.RTTChatHistoryActivity"));
        intent.putExtra("connectTime", listItem.getDate());
        intent.putExtra("number", listItem.getPhoneNumber());
        intent.putExtra("lookupUri", listItem.getCachedLookupUri());
        intent.putExtra("tag", listItem.actionData.tag);
        return intent;
    }

    /**
     * Returns true only when the folder_type system feature is present and all three configuration
     * fields match. Null resources leave the result false. The result is logged on every call.
     */
    public static boolean isFolderTypeDevice() {
        Context context = Logger2.getContext();
        boolean is12KeyboardModel = false;
        Resources res = context.getResources();
        if (res != null) {
            Configuration config = context.getResources().getConfiguration();
            // folder-type device with an exposed 12-key keypad and directional pad
            if (Logger2.getSystemServices().getPackageManager().hasSystemFeature("com.sec.feature.folder_type") && config.keyboard == 3 && config.navigation == 2 && config.hardKeyboardHidden == 1) {
                is12KeyboardModel = true;
            }
        }
        app.text.DebugLog.logBoolean("is12KeyboardModel : ", "PhoneUtils", is12KeyboardModel);
        return is12KeyboardModel;
    }

    /**
     * Compact layout applies to a non-tablet UI in landscape, or to any device whose height is at
     * most 430 dp. For example, a tablet in landscape at 800 dp returns false, and a phone in
     * portrait at 400 dp returns true.
     */
    public static boolean shouldUseCompactLayout(Activity context) {
        DeviceSpec.getInstance().getClass();
        return (!DeviceSpec.getInstance().isTabletUi(context) && DialerUiUtils.isLandscape(context)) || ScreenUtils.getDpHeight2(context) <= 430.0f;
    }

    /**
     * Accepts digits, '*', '#', lowercase 'a' to 'c', space and '-' at any position, and '+' only
     * as the first character. For example, "+1 555-0100" passes, while "1+2" fails at index 1 and
     * "(555)" fails at '('. Null or empty input is false. The first rejected char is logged.
     */
    public static boolean isCalledPartyBcdNumber(String number) {
        if (number == null || number.length() == 0) {
            return false;
        }
        char[] chars = number.toCharArray();
        int length = chars.length;
        for (int index = 0; index < length; index++) {
            char c = chars[index];
            if ((index != 0 || c != '+') && ((c < '0' || c > '9') && c != '*' && c != '#' && c != 'a' && c != 'b' && c != 'c' && c != ' ' && c != '-')) {
                Logger2.debug("PhoneUtils", "isCalledPartyBCDNumber is false char : \"" + c + "\"");
                return false;
            }
        }
        return true;
    }

    public static boolean isFeatureEnabled(Context context) {
        return ViewUtils.isEnabled(context);
    }

    /**
     * True for null or empty input, the listed negative-number strings, the localized unknown,
     * private, restricted, payphone and ntt_docomo labels, and the literals "Unknown address", "P"
     * and "Conference call". Resources are fetched from Logger2's context on each call.
     */
    public static boolean isUnknownNumber(CharSequence number) {
        Resources resources = Logger2.getContext().getResources();
        // Each test calls number.equals with a String, so a match needs number itself to be a
        // String with the same text.
        if (TextUtils.isEmpty(number) || number.equals("-1") || number.equals("-2") || number.equals("-3") || number.equals("-6") || number.equals(resources.getString(R.string.unknown)) || number.equals(resources.getString(R.string.private_num)) || number.equals(resources.getString(R.string.restricted)) || number.equals(resources.getString(R.string.payphone)) || number.equals(resources.getString(R.string.ntt_docomo)) || number.equals("Unknown address") || number.equals("P") || number.equals("-4") || number.equals("-5") || number.equals("Conference call")) {
            return true;
        }
        return false;
    }

    /**
     * False only for the five listed vendor codes; any other value, including null, returns true.
     */
    public static boolean isNotSpecialCarrier(String vendor) {
        if ("VZW".equals(vendor) || "VPP".equals(vendor) || "FKR".equals(vendor) || "TFN".equals(vendor) || "TFV".equals(vendor)) {
            return false;
        }
        return true;
    }

    public static void setupAccessibility(Context context, View v) {
        // Installs an AccessibilityDelegate built with mode 12 and this context on the view,
        // replacing any delegate it had.
        ViewCompat.setAccessibilityDelegate(v, new AccessibilityDelegate(12, context));
    }

    /**
     * With the "show button shapes" setting on, the button gets the shape background; otherwise it
     * keeps the background it has.
     */
    public static void applyButtonShape(Context context, View button) {
        Logger2.debug("ThemeUtils", "setButtonBackgrounds view : " + button);
        if (DialerUiUtils.isShowButtonBackground()) {
            // Loads the drawable with the context's theme, so themed attributes in it resolve
            // against the current theme.
            button.setBackground(context.getResources().getDrawable(R.drawable.tw_btn_show_background, context.getTheme()));
        }
    }
}
