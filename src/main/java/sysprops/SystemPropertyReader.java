/*
 * Static wrappers that read device and SIM properties through SemSystemProperties, some with
 * explicit fallback values. The sales-code and soft-SIM readers also log through Logger2.
 */
package sysprops;

import app.Logger2;

import android.os.SemSystemProperties;
import android.text.TextUtils;

public abstract class SystemPropertyReader {
    private static final String TAG = "SystemPropertySemDataSource";

    public static String getCountryIso() {
        return SemSystemProperties.getCountryIso();
    }

    public static String getSimCardStatus() {
        return SemSystemProperties.get("gsm.sim.currentcardstatus", "-1,-1");
    }

    public static String getPlmn() {
        return SemSystemProperties.get("ril.currentplmn", "");
    }

    public static String getSalesCode() {
        String salesCode = SemSystemProperties.getSalesCode();
        if (TextUtils.isEmpty(salesCode)) {
            Logger2.warn(TAG, "sales code is empty");
        }
        // An empty or null code is still returned; the warning is its only effect.
        return salesCode;
    }

    // An empty soft SIM type is reported as "default"
    public static String getSoftSimType() {
        String softSimType = SemSystemProperties.get("persist.sys.softsim.type", "");
        Logger2.log(TAG, "SoftSimType : " + softSimType);
        return "".equals(softSimType) ? "default" : softSimType;
    }

    public static int getVolteSimId() {
        return SemSystemProperties.getInt("persist.ims.dsds.volte_simid", 0);
    }

    /**
     * Slot 0 reads ril.initPB; every other value, including negative or out-of-range slots, reads
     * ril.initPB2.
     */
    public static String getInitPb(final int targetSlotId) {
        if (targetSlotId == 0) {
            return SemSystemProperties.get("ril.initPB");
        } else {
            return SemSystemProperties.get("ril.initPB2");
        }
    }

    public static boolean isUnifiedMdc() {
        // Only the exact string "true" counts; "TRUE", "1" or an unset property give false.
        return "true".equals(SemSystemProperties.get("mdc.unified"));
    }

    public static boolean isSingleSku() {
        return "true".equals(SemSystemProperties.get("mdc.singlesku"));
    }
}
