/*
 * Contract for building a tinted icon from a call log and for reporting an icon resource id.
 */
package app.calllog.variant;

import app.calllog4.BaseCallLog;

import com.samsung.android.dialtacts.model.data.TintedIcon;

public interface IconProvider {
    TintedIcon createIconSpec(BaseCallLog callLog);

    int getIconResId();
}
