/*
 * Call-log helper whose carrier icon is a fixed HD icon for log types 150 and 1000. For every
 * other log type it asks carrierProvider for the contact's resource id.
 */
package calllog3;

import android.content.Context;

import app.calllog4.BaseCallLog;
import app.phone.AppServices;
import app.drawable.badge.LetterTileImageProvider;

import com.samsung.android.dialer.R;

public final class HdCallLogIconProvider extends RegionalCallLogHelper {
    @Override
    public final int getCarrierIconRes(BaseCallLog baseCallLog) {
        int i = baseCallLog.getLogType();
        if (i == 150 || i == 1000) {
            return R.drawable.phone_recents_ic_hd_kr;
        }
        LetterTileImageProvider letterTileImageProvider = this.carrierProvider;
        // With no carrierProvider, -1 is returned instead of a resource id.
        return letterTileImageProvider != null ? letterTileImageProvider.getResourceIdForContact(baseCallLog) : -1;
    }

    public HdCallLogIconProvider(int i, Context context, AppServices phoneCommonModelSet, boolean z) {
        super(i, context, phoneCommonModelSet, z);
    }
}
