/*
 * Call-log helper that swaps in tinted VoLTE and ViLTE icons for some calls. Every other call uses
 * the parent's smart icon. The Wi-Fi icon is always the same fixed resource.
 */
package calllog3;

import android.content.Context;

import app.phone.AppServices;
import app.calllog4.BaseCallLog;
import app.calllog4.CallLogViewItem;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.model.data.TintedIcon;

public final class WifiVolteIconProvider extends RegionalCallLogHelper {
    @Override
    public final TintedIcon getSmartIconForCall(BaseCallLog baseCallLog, CallLogViewItem callLogViewItem) {
        int i = baseCallLog.getCallType();
        // Both checks must pass. For example, call type 2 with log type 1050 gets the ViLTE icon.
        // Call type 3 with log type 1000 goes to the parent.
        if (i == 1 || i == 2 || i == 7) {
            int i2 = baseCallLog.getLogType();
            if (i2 == 1000) {
                // Both icons use the same tint colour; only the drawable differs.
                return new TintedIcon(R.drawable.phone_logs_ic_amx_volte, R.color.call_log_wifi_volte_icon_tint_color);
            }
            if (i2 == 1050) {
                return new TintedIcon(R.drawable.phone_logs_ic_amx_vilte, R.color.call_log_wifi_volte_icon_tint_color);
            }
        }
        return super.getSmartIconForCall(baseCallLog, callLogViewItem);
    }

    @Override
    public final int getWifiIconRes() {
        // Returned for every call, with no check of the log.
        return R.drawable.phone_logs_ic_amx_wifi;
    }

    public WifiVolteIconProvider(int i, Context context, AppServices phoneCommonModelSet, boolean z) {
        super(i, context, phoneCommonModelSet, z);
    }
}
