/*
 * Decodes packed spam-tag integers and opens a spam call report screen for a number. A stored
 * value uses one of two layouts told apart by bit 30, and each static helper branches on that bit,
 * treats negative values as having no data and logs its result. startGalsaLioActivity relies on
 * isReportByYou and getRealTagType to decide which extras go into the report intent.
 */
package model.spam;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.text.DebugLog;
import app.util4.ModelNameUtils;

import app.phone.AppServices;
import app.telephony.TelephonyModel;
import core.lifecycle.Disposable;
import sysprops.SystemPropertyReader;

public final class GalsaLioModel implements Disposable {
    // Legacy values store count * 100 + tag type; newer values set bit 30 and pack the fields as bit flags.
    public static boolean isLegacySpamType(int i) {
        // Example: 1263 is in the legacy layout, while 0x40000305 has bit 30 set and is not.
        boolean z = (i & 0x40000000) == 0;
        DebugLog.logWithBoolean("isLegacySpamType ret = ", "SpamChnModel", z);
        return z;
    }

    @Override
    public final void dispose() {
    }

    /**
     * Checks country ISO, that the current user id is not 10, and not roaming (the app's shared
     * telephony model); SIM and receiver are not checked.
     */
    public final boolean canReportSpam() {
        return "KR".equals(SystemPropertyReader.getCountryIso())
                && ActivityManager.getCurrentUser() != 10
                && !((TelephonyModel) AppServices.Companion.getShared().getTelephonyModel()).isKoreanRoaming();
    }

    /**
     * Negative means no own report. In the flag layout bit 29 marks an own report; in the legacy
     * layout a tag type of 60 or more does, so 1263 gives tag 63 and true.
     */
    public static boolean isReportByYou(int i) {
        boolean z;
        if (i < 0) {
            z = false;
        } else if (!isLegacySpamType(i)) {
            z = (i & 0x20000000) != 0;
        } else {
            z = (i % 100) >= 60;
        }
        DebugLog.logWithBoolean("getIsReportByYouFromSaveSpamType ret = ", "SpamChnModel", z);
        return z;
    }

    public static int getRealCount(int i) {
        // Flag layout takes bits 8 to 28, legacy takes everything above the last two digits:
        // 0x40000305 gives 3, 1263 gives 12, and a negative value gives 0.
        int i3 = i < 0 ? 0 : !isLegacySpamType(i) ? (i & 0x1fffff00) >> 8 : i / 100;
        ModelNameUtils.logInfoWithInt(i3, "getRealCountFromSaveSpamType ret = ", "SpamChnModel");
        return i3;
    }

    public static int getRealTagType(int i) {
        // Flag layout takes the low byte, legacy the last two decimal digits: 0x40000305 gives 5,
        // 1263 gives 63, and a negative value gives -1.
        int i2 = i < 0 ? -1 : !isLegacySpamType(i) ? i & 0xff : i % 100;
        ModelNameUtils.logInfoWithInt(i2, "getRealTagTypeFromSaveSpamType ret = ", "SpamChnModel");
        return i2;
    }

    /**
     * Targets a fixed activity in another package; NEW_TASK lets the start work from a context
     * that is not an activity.
     */
    public final void startGalsaLioActivity(Context context, String str, int i) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.sec.android.app.firewall", "com.sec.android.app.firewall.spamfilter.numbermark.SpamCallReportActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("spam_call_report_extra_number", str);
        boolean isReportByYou = isReportByYou(i);
        // The own-report flag and original tag type go in only for the caller's own reports;
        // otherwise the intent carries just the number.
        if (isReportByYou) {
            int realTagType = getRealTagType(i);
            intent.putExtra("spam_call_report_extra_is_own_report", isReportByYou);
            intent.putExtra("spam_call_report_extra_origin_tag_type", realTagType);
        }
        // A null context skips the launch, and any exception from starting the activity is logged
        // instead of thrown.
        if (context != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                DebugLog.logException(e, "No activity found : ", "SpamChnModel");
            }
        }
    }
}
