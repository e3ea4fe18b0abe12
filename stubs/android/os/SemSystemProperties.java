package android.os;

/**
 * Stands in for the vendor framework's android.os.SemSystemProperties: reads system properties
 * through the platform's android.os.SystemProperties; the sales code and country come from the
 * CSC properties, which are empty on a device without a CSC partition.
 */
public final class SemSystemProperties {
    private SemSystemProperties() {
    }

    public static String get(String key) {
        return SystemProperties.get(key);
    }

    public static String get(String key, String def) {
        return SystemProperties.get(key, def);
    }

    public static int getInt(String key, int def) {
        return SystemProperties.getInt(key, def);
    }

    public static long getLong(String key, long def) {
        return SystemProperties.getLong(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return SystemProperties.getBoolean(key, def);
    }

    /** The CSC sales code (for example "XAR"), from ro.csc.sales_code, else ril.sales_code. */
    public static String getSalesCode() {
        String code = SystemProperties.get("ro.csc.sales_code");
        if (code.isEmpty()) {
            code = SystemProperties.get("ril.sales_code");
        }
        return code;
    }

    /** The ISO country of the CSC (for example "US"), from ro.csc.countryiso_code. */
    public static String getCountryIso() {
        return SystemProperties.get("ro.csc.countryiso_code");
    }

    /** The CSC country name, from ro.csc.country_code. */
    public static String getCountryCode() {
        return SystemProperties.get("ro.csc.country_code");
    }
}
