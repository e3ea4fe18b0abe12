/*
 * Holds an autoconfiguration provider URI and fixed groups of three-character carrier codes that
 * callers can test with contains.
 */
package provider.uris;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class CarrierCodeLists {
    public static final Uri autoConfigUri = Uri.parse("content://com.samsung.rcs.autoconfigurationprovider");
    /**
     * Each list is a raw, mutable ArrayList copied from a fixed array, so an add or remove by one
     * caller is seen by every other caller.
     */
    public static final ArrayList fmcRwaCarriers = new ArrayList<>(Arrays.asList(new String[]{"FMC", "RWA", "RWC"}));
    public static final ArrayList bmaCarriers;
    public static final ArrayList vodafoneCarriers;
    public static final ArrayList koreanCarriers;

    static {
        // built but not kept
        new ArrayList<>(Arrays.asList(new String[]{"FTM", "ORO", "AMO", "IDE", "OPV", "ORS", "ROM"}));
        bmaCarriers = new ArrayList<>(Arrays.asList(new String[]{"BMA", "BMC", "VMC", "BMR"}));
        vodafoneCarriers = new ArrayList<>(Arrays.asList(new String[]{"ATL", "OMN", "TCL", "VD2", "VDF", "VDH", "VDI", "VOD"}));
        koreanCarriers = new ArrayList<>(Arrays.asList(new String[]{"KOR", "SKT", "KTT", "LGT", "K06"}));
    }
}
