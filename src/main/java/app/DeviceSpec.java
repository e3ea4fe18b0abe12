/*
 * Describes the device form factor. DeviceSpecHolder fills the instance flags once, and
 * getInstance returns that shared instance. Static helpers answer screen-size questions by
 * comparing the current Configuration with resource thresholds. The sales-code and country checks
 * go through carrierSource.
 */
package app;

import android.app.Activity;
import android.content.Context;
import android.view.Display;

import app.datasource2.DeviceProperties;

import com.samsung.android.dialer.R;

import java.util.Objects;

public final class DeviceSpec {
    public static final String[] foldModelKeywords = new String[]{"winner", "zodiac"};

    /**
     * Static and not final. DeviceSpecHolder reads it right after its Decorator.create call, so it
     * must be non-null by then or class initialization fails with a NullPointerException.
     */
    public static DeviceProperties carrierSource;

    public boolean tablet;
    public boolean foldModel;
    public boolean fold;
    public boolean flip;

    public static boolean isTabletUi(Context context) {
        boolean result = false;

        try {
            // smallestScreenWidthDp does not change with rotation, so a device counts as tablet UI
            // in both orientations. Any exception, including a missing resource, is logged and
            // gives false.
            int smallestWidth = context.getResources().getConfiguration().smallestScreenWidthDp;
            int threshold = context.getResources().getInteger(R.integer.threshold_two_pane);
            if (smallestWidth >= threshold) {
                return true;
            }
        } catch (NullPointerException e) {
            Logger2.info("DeviceSpecUtil", "isTabletUi method(NPE): " + e);
        } catch (Exception e) {
            Logger2.info("DeviceSpecUtil", "isTabletUi method: " + e);
        }

        return result;
    }

    public static DeviceSpec getInstance() {
        // requireNonNullElse with a null first argument returns the holder's instance. Touching
        // DeviceSpecHolder here is what runs its static initializer on first use.
        return Objects.requireNonNullElse(null, DeviceSpecHolder.deviceSpec);
    }

    public static boolean isDesktopModel() {
        String salesCode = (String) DeviceSpec.carrierSource.salesCode.getValue();
        return salesCode != null && salesCode.contains("desktop");
    }

    public static boolean isResizeUnnecessary(Context context) {
        boolean result = false;

        try {
            // Uses the current screenWidthDp, so unlike isTabletUi the answer can change with
            // rotation or window size.
            int screenWidth = context.getResources().getConfiguration().screenWidthDp;
            int threshold = context.getResources().getInteger(R.integer.threshold_resize_unnecessary_width);
            if (screenWidth >= threshold) {
                return true;
            }
        } catch (NullPointerException e) {
            Logger2.info("DeviceSpecUtil", "isResizeUnnecessary method(NPE): " + e);
        } catch (Exception e) {
            Logger2.info("DeviceSpecUtil", "isResizeUnnecessary method: " + e);
        }

        return result;
    }

    public final boolean isFoldCarrier() {
        String countryCode = (String) carrierSource.countryIso.getValue();

        // Needs the tablet flag as well as one of the country codes ATT, APP or AIO.
        return this.tablet && ("ATT".equals(countryCode) || "APP".equals(countryCode) || "AIO".equals(countryCode));
    }

    public final boolean isDesktopMode(Activity activity) {
        // Tablet and fold devices are always treated as desktop mode. Other devices need a
        // non-null display with flag bit 131072 set.
        if (!this.tablet && !this.fold) {
            if (activity == null) {
                Logger2.warn("DeviceConfigUtil", "Cannot check desktop mode from null activity");
                return false;
            }
            Display display = activity.getDisplay();
            if (display == null || (display.getFlags() & 131072) == 0) {
                return false;
            }
        }
        return true;
    }
}
