package app.flags;

import android.content.Intent;
import android.content.pm.PackageManager;

import app.Logger2;
import app.factory.ServiceFactory;
import app.peldevan.widget.ThemeProviderFactory;
import app.sim.model.CallLogObserver;
import com.samsung.android.dialtacts.util.CscFeatureUtil;
import contract.ProviderContract;
import decorator.Decorator;
import sysprops.SystemPropertyReader;

/**
 * The feature set that the contact save and caller-id models are handed (an instance of its
 * own, made by the places service supplier), and the features and shared models that the call
 * log and IMS code ask for.
 */
public final class FeatureFlags {
    private static final String TAG = "FeatureFlags";

    public FeatureFlags() {
    }

    /**
     * Spam numbers can be reported to KISA: the device is Korean and the messaging app takes
     * the KISA spam report broadcast.
     */
    public static boolean isGalsaLioSupported() {
        if (!"KR".equals(SystemPropertyReader.getCountryIso())) {
            return false;
        }
        Intent intent = new Intent("com.samsung.intent.action.KISA_SPAM_REPORT");
        intent.setPackage("com.samsung.android.messaging");
        PackageManager packageManager = Logger2.getAppContext().getPackageManager();
        boolean supported = !packageManager.queryBroadcastReceivers(intent, 0).isEmpty();
        Logger2.debug(TAG, "isGalsaLioSupported : " + supported);
        return supported;
    }

    /** The carrier's caller-id service (smart call) serves the first SIM. */
    public static boolean isRallaTorSupported() {
        return CscFeatureUtil.isSupportRallaTor();
    }

    /** A device configuration model of the caller's own (the IMS models keep theirs). */
    public static ProviderContract getFlags() {
        return ThemeProviderFactory.getThemeProvider();
    }

    /** The call log observer over the SIM info and SIM type sources. */
    public static CallLogObserver getCallLogObserver() {
        return (CallLogObserver) Decorator.decorate(new ServiceFactory(4));
    }
}
