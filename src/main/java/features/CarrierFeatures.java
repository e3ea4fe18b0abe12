package features;

import android.text.TextUtils;

import app.Logger2;
import com.samsung.android.feature.SemCarrierFeature;
import com.samsung.android.dialtacts.util.CscFeatureUtil;
import sysprops.SystemPropertyReader;

/**
 * The device-wide carrier checks that the history screens and the RTT model ask as static calls.
 * CSC values come from CscFeatureUtil; per-SIM carrier values from the carrier feature store
 * (SemCarrierFeature, under the keys CarrierFeatureDataSource reads).
 * <ul>
 * <li>The carrier call type is the per-SIM label the carrier configures for its call logs. It is
 * supported only where carrier features are loaded per SIM (single SKU on a unified modem, as
 * CarrierFeatureModel.isSupportedDevice tests), and enabled while a SIM's carrier sets a log-list
 * view config.</li>
 * <li>EUR RTT carriers are the European open-market sales codes (EUX, EUY): RTT there is decided
 * by the settings, not by the carrier's per-SIM RTT flag (RttModel.isRttCallEnabled).</li>
 * </ul>
 */
public final class CarrierFeatures {
    private static final String TAG = "CarrierFeatures";

    private CarrierFeatures() {
    }

    public static boolean isCarrierCallTypeSupported() {
        return SystemPropertyReader.isSingleSku() && SystemPropertyReader.isUnifiedMdc();
    }

    /**
     * True when slot 0 or slot 1 carries a carrier log-list view config.
     */
    public static boolean isCarrierCallTypeEnabled() {
        boolean enabled = !TextUtils.isEmpty(getLogListViewConfig(0))
                || !TextUtils.isEmpty(getLogListViewConfig(1));
        Logger2.log(TAG, "isCarrierCallTypeEnabled: " + enabled);
        return enabled;
    }

    private static String getLogListViewConfig(int slotId) {
        return SemCarrierFeature.getInstance().getString(slotId, "CarrierFeature_Dialer_LogListViewConfig", "", false);
    }

    public static boolean isEurRttCarrier() {
        String salesCode = CscFeatureUtil.getSalesCode();
        return "EUX".equals(salesCode) || "EUY".equals(salesCode);
    }
}
