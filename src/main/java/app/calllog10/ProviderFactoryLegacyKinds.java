/*
 * Maps a numeric class id, fixed at construction, to the object it supplies: invoke switches on
 * classId and returns a formatter or widget-utility instance from getInstance, a
 * device-configuration flag, or a new AppServices.
 */
package app.calllog10;

import com.samsung.android.dialer.calllog.view.blocked.JalleRaActivity;
import com.samsung.android.dialer.widget.glance.RecentCallsWidgetProvider;

import app.phone.AppServices;
import device.config.DeviceConfigurationModel;
import features.FeatureFlags;
import dateformat.CallDateFormatter;
import coverscreen.CoverScreenWidgetUtils;

// ProviderFactory's ids that nothing builds (5, 8, 9, 10 and 26; their classes or members exist under no name:
// calldate.CallDateFormatter, contract.DeviceConfigurationModel, CoverScreenWidgetUtils.getInstance(),
// JalleRaActivity.NO_FLAGS), moved here unchanged. This file stays out of the build.
final class ProviderFactoryLegacyKinds {
    public final int classId;

    ProviderFactoryLegacyKinds(int classId) {
        this.classId = classId;
    }

    /**
     * Ids 5, 8, 9, 10 and 26 each return a value; any other id returns null, which callers must
     * handle.
     */
    public final Object invoke() {
        switch(this.classId) {
            case 5:
                return CallDateFormatter.getInstance();
            case 8:
                return CoverScreenWidgetUtils.getInstance();
            case 9:
                {
                    int flags = RecentCallsWidgetProvider.NO_FLAGS;
                    return CoverScreenWidgetUtils.getInstance();
                }
            case 10:
                {
                    int flags = RecentCallsWidgetProvider.NO_FLAGS;
                    // The result is a boolean boxed as Object, and the cast throws
                    // ClassCastException if the configuration is not a DeviceConfigurationModel.
                    return ((DeviceConfigurationModel)FeatureFlags.getDeviceConfiguration()).isSamsungDialer();
                }
            case 26:
                {
                    int flags = JalleRaActivity.NO_FLAGS;
                    // Each call builds a new AppServices, unlike the other cases, which go through
                    // getInstance.
                    return new AppServices();
                }
            default:
                return null;
        }
    }
}
