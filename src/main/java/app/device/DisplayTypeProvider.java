/*
 * Maps the display device type in the configuration of the held activity's resources to a
 * DisplayType. Any null along the way, whether a missing activity, resources or configuration,
 * gives NA.
 */
package app.device;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import com.samsung.android.sem.SemConfigurationCompat;

public final class DisplayTypeProvider implements DisplayTypeSource {

    /**
     * Must be set before getDisplayType is called; left null, the result is NA.
     */
    public Activity activity;

    public final DisplayType getDisplayType() {
        Context context = this.activity;
        Configuration config;
        Integer semDisplayDeviceType;
        Resources resources = context != null ? context.getResources() : null;
        if (resources != null) {
            config = resources.getConfiguration();
        } else {
            config = null;
        }
        if (config != null) {
            semDisplayDeviceType = Integer.valueOf(SemConfigurationCompat.getSemDisplayDeviceType(config));
        } else {
            semDisplayDeviceType = null;
        }
        // Only 0 and 5 are mapped. Every other value gives NA, so Flex is never returned here.
        if (semDisplayDeviceType != null && semDisplayDeviceType.intValue() == 0) {
            return DisplayType.Main;
        }
        if (semDisplayDeviceType != null && semDisplayDeviceType.intValue() == 5) {
            return DisplayType.Sub;
        }
        return DisplayType.NA;
    }
}
