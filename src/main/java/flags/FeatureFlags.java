package flags;

import app.Logger2;
import app.peldevan.widget.ThemeProviderFactory;
import contract.ProviderContract;

/**
 * The feature set that the dialpad model is handed, and the device configuration model that the
 * phone's common model set keeps.
 */
public final class FeatureFlags {
    private static final FeatureFlags CURRENT = new FeatureFlags();

    /** Debug output is wanted (every build but user builds). */
    public static final boolean enabled = Logger2.isDebugEnabled();

    private FeatureFlags() {
    }

    /** The app's one feature set. */
    public static FeatureFlags getCurrent() {
        return CURRENT;
    }

    /** A new device configuration model (theme, display, TTY, default dialer); the caller keeps it. */
    public static ProviderContract createDeviceConfiguration() {
        return ThemeProviderFactory.getThemeProvider();
    }
}
