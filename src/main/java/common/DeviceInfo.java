package common;

import android.content.Context;
import android.content.res.Configuration;
import app.Logger2;

/**
 * What the contact list needs to know about the device and its window: whether it is a large
 * device (smallest width of 600dp or more) and whether the screen runs in a pop-up (freeform)
 * window, which the hosting activity reports through setPopupMode.
 */
public final class DeviceInfo {
    public static final DeviceInfo INSTANCE = new DeviceInfo();

    public boolean isLargeDevice;
    private boolean popupMode;

    private DeviceInfo() {
        Context context = Logger2.getContext();
        if (context != null) {
            Configuration configuration = context.getResources().getConfiguration();
            isLargeDevice = configuration.smallestScreenWidthDp >= 600;
        }
    }

    public boolean isPopupMode() {
        return popupMode;
    }

    public void setPopupMode(boolean popupMode) {
        this.popupMode = popupMode;
    }
}
