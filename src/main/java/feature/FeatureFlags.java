package feature;

import app.Logger2;
import app.peldevan.widget.ThemeProviderFactory;
import app.providers.ServiceSupplier;
import app.sim2.SimModel;
import com.samsung.android.dialtacts.util.CscFeatureUtil;
import decorator.Decorator;
import device.config.ThemeProvider;

/**
 * The features and shared models that the call history, keypad and profile card code asks for:
 * carrier (CSC) features, the contacts provider's flags (instance, the provider's flags that
 * features.FeatureFlags reads), and the device configuration and SIM models.
 */
public final class FeatureFlags {

    /** Debug output is wanted (every build but user builds). */
    public static final boolean enabled = Logger2.isDebugEnabled();

    /** The contacts provider's flags; set by ensureInitialized() and ensureLoaded(). */
    public static features.FeatureFlags instance;

    private static ThemeProvider deviceConfiguration;

    private FeatureFlags() {
    }

    /** Reads the contacts provider's flags unless they were read already. */
    public static void ensureInitialized() {
        instance = features.FeatureFlags.getInstance();
    }

    public static void ensureLoaded() {
        ensureInitialized();
    }

    /** The carrier offers Call Protect, so its response receiver is registered and removed. */
    public static boolean isCallProtectSupported() {
        return CscFeatureUtil.getEnableCallProtect();
    }

    /**
     * The two-pane call history shows the Call Protect card (the carrier's caller details for a
     * blocked-type call) where the carrier offers Call Protect.
     */
    public static boolean isCallProtectCardSupported() {
        return isCallProtectSupported();
    }

    /**
     * The Call Protect card is off when the carrier's Call Protect app, which holds those caller
     * details, is not installed.
     */
    public static boolean isCallProtectCardDisabled() {
        return !app.common.PackageManagerUtil.isAppInstalled("com.att.callprotect");
    }

    /**
     * Call Protect is on: the carrier offers it and its app, which holds the caller details, is
     * installed (the call history's Call Protect rows and card read this).
     */
    public static boolean isCallProtectEnabled() {
        return isCallProtectSupported() && !isCallProtectCardDisabled();
    }

    /**
     * The smart call spam service is on, so a number's spam reputation level (1 to 4) is shown and
     * logged with the call history.
     */
    public static boolean isSpamLevelSupported() {
        return app.rallator.RallaTorUtil.isSpamCallEnabled();
    }

    /**
     * The smart call caller name may be offered as the new contact's name: the user agreed to the
     * WhoWho caller-id terms (the call history bottom bar's add-contact check).
     */
    public static boolean isRallaTorNameSupported() {
        return app.rallator.RallaTorUtil.isWhoWhoAgreed();
    }

    /** The caller-id service of the first SIM is WhoWho, whose own app shows the number's page. */
    public static boolean useWhoWhoApp() {
        return CscFeatureUtil.isWhoWhoRallaTorCp(1);
    }

    /** A long press in the search list starts selection mode at the pressed item. */
    public static boolean isFeatureEnabled() {
        return true;
    }

    /** The app's device configuration model (theme, display, TTY, default dialer), made once. */
    public static synchronized ThemeProvider getDeviceConfiguration() {
        if (deviceConfiguration == null) {
            deviceConfiguration = ThemeProviderFactory.getThemeProvider();
        }
        return deviceConfiguration;
    }

    /** A device configuration model of the caller's own; the call log view holder disposes it. */
    public static ThemeProvider createScamModel() {
        return ThemeProviderFactory.getThemeProvider();
    }

    /** A SIM model of the caller's own; the call log view holder disposes it. */
    public static SimModel createNetworkModel() {
        return (SimModel) Decorator.decorate(new ServiceSupplier(20));
    }
}
