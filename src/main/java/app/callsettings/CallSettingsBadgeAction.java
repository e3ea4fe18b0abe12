/*
 * Wraps one of three CallSettingsBadge checks as a no-argument function, so the badge decision is
 * evaluated only when the caller invokes it. The action code fixed at construction picks the
 * check, and the boolean result is returned boxed.
 */
package app.callsettings;

import android.content.Context;

import com.samsung.android.app.telephonyui.callsettingslib.CallSettingsBadge;

import kotlin.jvm.functions.Function0;

public final class CallSettingsBadgeAction implements Function0 {
    public final int action;
    public final Context context;
    public final BadgeTarget target;

    public CallSettingsBadgeAction(Context context, BadgeTarget target, int action) {
        this.action = action;
        this.context = context;
        this.target = target;
    }

    @Override // functions.Supplier2
    public final Object invoke() {
        boolean needToShowBadgeFeature;
        // Actions 0 and 1 each pick their own check. Every other value, including negative ones,
        // falls through to the third check.
        switch (this.action) {
            case 0:
                needToShowBadgeFeature = CallSettingsBadge.d(this.context, this.target);
                break;
            case 1:
                needToShowBadgeFeature = CallSettingsBadge.a(this.context, this.target);
                break;
            default:
                needToShowBadgeFeature = CallSettingsBadge.c(this.context, this.target);
                break;
        }
        return Boolean.valueOf(needToShowBadgeFeature);
    }
}
