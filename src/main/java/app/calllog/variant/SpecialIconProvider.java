/*
 * Swaps in two special tinted icons for certain call types on log types 1000 and 1050, and gives a
 * fixed id for the RallaTor icon.
 */
package app.calllog.variant;

import android.content.Context;

import app.calllog4.BaseCallLog;
import app.calllog4.CallLogViewItem;
import app.phone.AppServices;

import com.samsung.android.dialtacts.model.data.TintedIcon;

public final class SpecialIconProvider extends CallLogHelperBrazil {

    public SpecialIconProvider(int i, AppServices mainActivity, Context context, boolean z) {
        super(i, mainActivity, context, z);
    }

    @Override
    public final TintedIcon getCallTypeIcon(BaseCallLog callLog, CallLogViewItem callLogViewItem) {
        // Only call types 1, 2 and 7 are considered. Type 2 on log type 1000 gets the first icon,
        // while any of them on log type 2000 falls to the parent. Both special icons use the same
        // tint.
        if (callLog.getCallType() == 1 || callLog.getCallType() == 2 || callLog.getCallType() == 7) {
            if (callLog.getLogType() == 1000) {
                return new TintedIcon(2131231625, 2131099728);
            }
            if (callLog.getLogType() == 1050) {
                return new TintedIcon(2131231624, 2131099728);
            }
        }
        return super.getCallTypeIcon(callLog, callLogViewItem);
    }

    @Override
    public final int getRallaTorIconRes() {
        return 2131231626;
    }
}
