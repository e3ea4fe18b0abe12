package app.device;

import android.os.SemSystemProperties;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * System properties the device layer reads. The named values are read once, on first access, and
 * kept; the country ISO and the SIM slot values are read on every call.
 */
public final class SystemPropertyUtil implements SystemPropertyUtilDataSource {

    /** ro.build.characteristics, for example "tablet" or "phone". */
    public final Lazy<String> sysband = LazyKt.lazy(() -> SemSystemProperties.get("ro.build.characteristics"));

    /** The vendor device code, matched against the tablet keywords. */
    public final Lazy<String> modelCscCode = LazyKt.lazy(() -> SemSystemProperties.get("ro.product.vendor.device"));

    public final Lazy<String> productName = LazyKt.lazy(() -> SemSystemProperties.get("ro.build.product"));

    public final Lazy<String> salesCode = LazyKt.lazy(SemSystemProperties::getSalesCode);

    public final Lazy<String> modelName = LazyKt.lazy(() -> SemSystemProperties.get("ro.product.model"));

    public String getCountryIso() {
        return SemSystemProperties.getCountryIso();
    }

    /**
     * Only slots 0 and 1 have a slot type property; any other slot, or a missing property, gives
     * "0".
     */
    public String getSlotValue(int slotId) {
        if (slotId == 0) {
            return SemSystemProperties.get("ril.simslottype1", "0");
        }
        if (slotId == 1) {
            return SemSystemProperties.get("ril.simslottype2", "0");
        }
        return "0";
    }
}
