package config;

import app.peldevan.widget.ThemeProviderFactory;
import contract.ProviderContract;
import device.config.ThemeProvider;

/**
 * The device configuration model (theme, display, TTY, default dialer) as the dialer's UI
 * helpers and the direct calling gesture ask for it.
 */
public final class FeatureFlags {
    private static ThemeProvider deviceConfiguration;

    private FeatureFlags() {
    }

    /** The app's device configuration model, made once; the UI helpers keep it. */
    public static synchronized ThemeProvider getDeviceConfiguration() {
        if (deviceConfiguration == null) {
            deviceConfiguration = ThemeProviderFactory.getThemeProvider();
        }
        return deviceConfiguration;
    }

    /** A device configuration model of the caller's own, which the caller disposes of. */
    public static ProviderContract getProviderContract() {
        return ThemeProviderFactory.getThemeProvider();
    }
}
