/*
 * Tells which display a foldable is using by combining the shared DeviceSpec fold flag with the
 * display device type from the current Configuration. On platforms without that Configuration
 * field the call raises NoSuchFieldError, and both checks turn that into false.
 */
package app;

import android.content.Context;
import app.common.DeviceSpec;
import com.samsung.android.sem.SemConfigurationCompat;

public abstract class DisplayDeviceUtil {

    public static boolean isDefaultDisplayDevice(Context context) {
        boolean fold = DeviceSpec.getInstance().isFold;

        boolean isMainDisplay;
        try {
            // A null context falls back to the app-wide context from Logger2.
            int displayDeviceType = SemConfigurationCompat.getSemDisplayDeviceType((context == null ? Logger2.getContext() : context)
                    .getResources().getConfiguration());
            // Only type code 0 counts here, and a non-fold device returns false whatever the type.
            isMainDisplay = displayDeviceType == 0;
        } catch (NoSuchFieldError e) {
            isMainDisplay = false;
        }

        return fold && isMainDisplay;
    }

    /**
     * A device with a second display: a foldable (fold or flip), whose cover screen is the second.
     */
    public static boolean isDualDisplay() {
        DeviceSpec spec = DeviceSpec.getInstance();
        return spec.isFold || spec.isFlip;
    }

    public static boolean isCoverDisplayDevice() {

        boolean fold = DeviceSpec.getInstance().isFold;

        boolean isCoverDisplay;
        try {
            // Always reads the app-wide context, and type code 5 is required along with the fold
            // flag.
            int displayDeviceType = SemConfigurationCompat.getSemDisplayDeviceType(Logger2.getContext().getResources().getConfiguration());
            isCoverDisplay = displayDeviceType == 5;
        } catch (NoSuchFieldError e) {
            isCoverDisplay = false;
        }

        return fold && isCoverDisplay;
    }

}
