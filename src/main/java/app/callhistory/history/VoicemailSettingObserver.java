/*
 * LetterTileImageProvider subclass that turns three hooks into analytics events for the adapter it
 * is built with. Each hook reads the adapter's expandedRecordType at call time, and
 * logBackgroundToggle also reads presenter.voicemailEnabled, so the logged values follow the
 * adapter's state when the event fires, not at construction.
 */
package app.callhistory.history;

import app.SaLogger;
import app.cache.DialerUtils;
import call.history.CallCategory;
import app.drawable.badge.LetterTileImageProvider;

public final class VoicemailSettingObserver extends LetterTileImageProvider {
    public final HistoryAdapter controller;

    public VoicemailSettingObserver(HistoryAdapter historyHolder) {
        super(12);
        this.controller = historyHolder;
    }

    @Override // app.drawable.badge.LetterTileImageProvider
    public final void logEmergencyShown() {
        String type = null;
        CallCategory callRecordTypeFromPosition = CallCategory.ON_DEVICE_VM;
        CallCategory callRecordTypeFromPosition2 = this.controller.expandedRecordType;
        // Type is 2 for on-device voicemail, 1 for voicemail, and stays null for any other
        // category, in which case the event is sent with a null type.
        if (callRecordTypeFromPosition == callRecordTypeFromPosition2) {
            type = "2";
        } else if (CallCategory.VOICEMAIL == callRecordTypeFromPosition2) {
            type = "1";
        }
        DialerUtils.logAnalyticsEvent("1229", type);
    }

    @Override // app.drawable.badge.LetterTileImageProvider
    public final void logBackgroundToggle(boolean checked) {
        HistoryAdapter historyAdapter = this.controller;
        boolean voicemailEnabled = historyAdapter.presenter.voicemailEnabled;
        String str = "1";
        // With voicemail enabled the checked flag is not used: other categories log 1225 with a
        // null type, while on-device voicemail and voicemail log 1226 with type 2 or 1.
        if (voicemailEnabled) {
            CallCategory callRecordTypeFromPosition = CallCategory.ON_DEVICE_VM;
            CallCategory callRecordTypeFromPosition2 = historyAdapter.expandedRecordType;
            String event = "1225";
            String str2 = null;
            if (callRecordTypeFromPosition == callRecordTypeFromPosition2 || CallCategory.VOICEMAIL == callRecordTypeFromPosition2) {
                str2 = callRecordTypeFromPosition == callRecordTypeFromPosition2 ? "2" : str;
                event = "1226";
            }
            DialerUtils.logAnalyticsEvent(event, str2);
            return;
        }
        // Otherwise the detail log carries 1 when checked and 0 when unchecked.
        if (!checked) {
            str = "0";
        }
        if (str.length() == 0) {
            SaLogger.sendScreenLog("520", "5176");
        }
        SaLogger.sendDetailLog("520", "5176", str);
    }

    @Override // app.drawable.badge.LetterTileImageProvider
    public final void logLetterTileToggle(boolean checked) {
        // Same category-to-type mapping as logEmergencyShown, under its own event code.
        String type = null;
        CallCategory callRecordTypeFromPosition = CallCategory.ON_DEVICE_VM;
        CallCategory callRecordTypeFromPosition2 = this.controller.expandedRecordType;
        if (callRecordTypeFromPosition == callRecordTypeFromPosition2) {
            type = "2";
        } else if (CallCategory.VOICEMAIL == callRecordTypeFromPosition2) {
            type = "1";
        }
        DialerUtils.logAnalyticsEvent("1222", type);
    }
}
