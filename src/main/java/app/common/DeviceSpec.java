package app.common;
import com.samsung.android.dialer.R;

import app.Logger2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;

import app.device.SystemPropertyUtil;

/**
 * Holds device form-factor flags; only DeviceSpecHolder fills the fields.
 */
public final class DeviceSpec {

    public static SystemPropertyUtil systemProps;

    public static final String[] tabletKeywords = {"winner", "zodiac"};

    public static final String[] esimModelCodes = {"e1q", "e2q", "e3q", "e1s", "e2s"};

    public boolean isTablet;
    public boolean isFold;
    public boolean isFlip;
    public boolean isResUi;
    public boolean isEsimModel;

    public boolean softphoneSupported;

    public DeviceSpec() {
    }

    /**
     * The first call runs DeviceSpecHolder's static initializer.
     */
    public static DeviceSpec getInstance() {
        return DeviceSpecHolder.spec;
    }

    public boolean hasSoftphone() {
        return softphoneSupported;
    }

    public boolean isFoldDevice() {
        return isFold;
    }

    /**
     * A wide-screen model: one whose CSC code or product name carries a tablet keyword (isResUi,
     * set by DeviceSpecHolder).
     */
    public boolean isWideScreen() {
        return isResUi;
    }

    /**
     * Desktop mode is queried on every call, not cached.
     */
    public boolean isLargeScreen() {
        return isTablet
                || isFold
                || DeviceConfigUtil.isDesktopMode();
    }

    /**
     * True only on large screens whose smallest width reaches the min_width_dp_tabletui resource;
     * any exception gives false.
     */
    public boolean isTabletUi(final Context ctx) {
        if (isLargeScreen()) {
            try {
                Configuration config = ctx.getResources().getConfiguration();
                int tabletWidth = ctx.getResources().getInteger(R.integer.min_width_dp_tabletui);
                return config.smallestScreenWidthDp >= tabletWidth;
            } catch (NullPointerException e) {
                Logger2.debug("DeviceSpecUtil", "isTabletUi method(NPE): " + e);
            } catch (Exception e) {
                Logger2.debug("DeviceSpecUtil", "isTabletUi method: " + e);
            }
        }
        return false;
    }

    /**
     * Split view (list and detail side by side) is possible when the device is a tablet UI: a
     * large screen whose smallest width reaches min_width_dp_tabletui.
     */
    public boolean supportsSplitView(final Context ctx) {
        return isTabletUi(ctx);
    }

    /**
     * Split view is in use when it is supported and the current window is at least
     * threshold_two_pane wide (a narrow multi-window pane shows one pane only); any exception
     * gives false.
     */
    public boolean isSplitViewActive(final Context ctx) {
        if (supportsSplitView(ctx)) {
            try {
                Configuration config = ctx.getResources().getConfiguration();
                int twoPaneWidth = ctx.getResources().getInteger(R.integer.threshold_two_pane);
                return config.screenWidthDp >= twoPaneWidth;
            } catch (NullPointerException e) {
                Logger2.debug("DeviceSpecUtil", "isSplitViewActive method(NPE): " + e);
            } catch (Exception e) {
                Logger2.debug("DeviceSpecUtil", "isSplitViewActive method: " + e);
            }
        }
        return false;
    }

    // The members below come from the app package's copy of this class (app/DeviceSpec.java),
    // which read the same properties under other names.

    /**
     * A desktop model has "desktop" in ro.build.characteristics. getInstance runs
     * DeviceSpecHolder's initializer, which sets systemProps.
     */
    public static boolean isDesktopModel() {
        getInstance();
        String characteristics = (String) systemProps.sysband.getValue();
        return characteristics != null && characteristics.contains("desktop");
    }

    /**
     * Same pattern as isTabletUi, but compares the current screen width with its own threshold
     * resource.
     */
    public static boolean isResizeUnnecessary(Context context) {
        boolean result = false;

        try {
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

    /**
     * Requires the tablet flag and a sales code of "ATT", "APP" or "AIO".
     */
    public final boolean isFoldCarrier() {
        String salesCode = (String) systemProps.salesCode.getValue();

        return this.isTablet && ("ATT".equals(salesCode) || "APP".equals(salesCode) || "AIO".equals(salesCode));
    }

    /**
     * Tablet or fold devices always count as desktop mode. Others need a non-null activity whose
     * display has flag 131072 set.
     */
    public final boolean isDesktopMode(Activity activity) {
        if (!this.isTablet && !this.isFold) {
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


    /** Pen multi-selection on lists, which the other lists set only with S Pen support. */
    public static boolean supportsMultiSelection() {
        return FloatingFeatureUtil.isSupportSpen();
    }
}
