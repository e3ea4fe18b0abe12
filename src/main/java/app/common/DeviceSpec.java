package app.common;
import com.samsung.android.dialer.R;

import app.Logger2;

import android.content.Context;
import android.content.res.Configuration;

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

}
