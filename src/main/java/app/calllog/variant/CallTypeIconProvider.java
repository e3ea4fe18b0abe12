/*
 * Overrides the call type icon and its spoken label for log types 150 and 1000, leaving every
 * other case to SpecialCallLogHelper. The icon method maps call types to resource ids, and the
 * label method maps an item's type icon back to a string resource through the same three ids.
 */
package app.calllog.variant;

import android.content.Context;

import app.calllog4.BaseCallLog;
import app.calllog4.CallLogViewItem;
import app.phone.AppServices;
import app.util4.ModelNameUtils;

public final class CallTypeIconProvider extends SpecialCallLogHelper {

    public CallTypeIconProvider(Context context, AppServices mainActivity, boolean z) {
        super(context, mainActivity, z);
    }

    @Override
    public final int getCallTypeIconRes(BaseCallLog callLog) {
        // The override applies only to log types 150 and 1000. Any other log type, or a call type
        // other than 1, 2, 3 or 7, falls through to the parent.
        if (callLog.getLogType() == 150 || callLog.getLogType() == 1000) {
            int i = callLog.getCallType();
            // Call types 1 and 7 share one icon, so both reach the return after this block.
            if (i != 1 && i != 7) {
                if (i == 2) {
                    return 2131231673;
                }
                if (i == 3) {
                    return 2131231656;
                }
                return super.getCallTypeIconRes(callLog);
            }
            return 2131231662;
        }
        return super.getCallTypeIconRes(callLog);
    }

    @Override
    public final String getCallTypeLabel(CallLogViewItem callLogViewItem) {
        String stringResource;
        int i = callLogViewItem.getTypeIcon();
        // The three ids here match the three returned by getCallTypeIconRes. Any other icon id is
        // labelled by the parent.
        if (i == 2131231673) {
            stringResource = ModelNameUtils.getStringResource(2131953400, "getString(...)");
        } else if (i == 2131231662) {
            stringResource = ModelNameUtils.getStringResource(2131953385, "getString(...)");
        } else if (i != 2131231656) {
            return super.getCallTypeLabel(callLogViewItem);
        } else {
            stringResource = ModelNameUtils.getStringResource(2131953395, "getString(...)");
        }
        return stringResource;
    }
}
