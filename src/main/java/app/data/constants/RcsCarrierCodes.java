/*
 * Groups carrier code strings into named lists, alongside the RCS autoconfiguration provider URI.
 * Each list is a public, mutable ArrayList copied from a fixed array, so an add or remove made by
 * one caller is seen by every other caller.
 */
package app.data.constants;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class RcsCarrierCodes {
    public static final Uri AUTOCONFIG_URI = Uri.parse("content://com.samsung.rcs.autoconfigurationprovider");
    public static final ArrayList<String> FMC_CARRIER_CODES = new ArrayList<>(Arrays.asList(new String[]{"FMC", "RWA", "RWC"}));

    static {
        new ArrayList<>(Arrays.asList(new String[]{"FTM", "ORO", "AMO", "IDE", "OPV", "ORS", "ROM"}));
    }

    public static final ArrayList<String> BMA_CARRIER_CODES = new ArrayList<>(Arrays.asList(new String[]{"BMA", "BMC", "VMC", "BMR"}));
    public static final ArrayList<String> ATL_CARRIER_CODES = new ArrayList<>(Arrays.asList(new String[]{"ATL", "OMN", "TCL", "VD2", "VDF", "VDH", "VDI", "VOD"}));
    public static final ArrayList<String> KOR_CARRIER_CODES = new ArrayList<>(Arrays.asList(new String[]{"KOR", "SKT", "KTT", "LGT", "K06"}));
}
