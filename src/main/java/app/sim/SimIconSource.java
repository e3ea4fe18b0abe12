/*
 * Chooses which SIM icon index to show for slot 0 or 1, and holds two static tables that map icon
 * indices to pairs of resource IDs. getSimIconIndex reads the ICC type of both slots from the
 * passed config, then asks hasMultipleSims whether the CMC path applies. If so, the index comes
 * from the Marker cast to CmcDataSource; otherwise it comes from a Settings.Global value or a
 * fixed default. The ContentResolver captured at construction from the app context is shared by
 * the settings lookups.
 */
package app.sim;

import android.content.ContentResolver;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.List;

import app.Logger2;
import app.common.DeviceSpecHolder;
import app.holder.CmcDataSource;
import app.continuity.Marker;
import dialer.FenmeVanConfig;
import dialer.TelephonyDataSource;
import app.text.DebugLog;

public final class SimIconSource implements SimAccountSource {

    public static final String[] defaultSlots = new String[] {"", ""};

    /**
     * Taken once from Logger2's app context in the constructor; getSelectedIconSetting reads
     * settings through it.
     */
    public final ContentResolver contentResolver;

    /**
     * Stored as a Marker but only used after a cast to CmcDataSource, both in getSimIconIndex and
     * in hasMultipleSims.
     */
    public final Marker telephony;

    public SimIconSource(Marker telephony) {
        this.telephony = telephony;
        ContentResolver contentResolver = Logger2.getAppContext().getContentResolver();
        this.contentResolver = contentResolver;
    }

    /**
     * An id of 0 selects slot 0, and any other value is treated as slot 1. Worked case without
     * multiple SIMs: an ICC type of "3" for slot 0 parses to 3, so the select_icon_1 setting is
     * returned. An empty or "0" type gives the fixed default instead.
     */
    @Override
    public int getSimIconIndex(int id, FenmeVanConfig config) {
        int result;
        // config must be a TelephonyDataSource, or this cast throws ClassCastException.
        TelephonyDataSource tds = (TelephonyDataSource)config;
        // The ICC types of both slots are read and logged regardless of which id was asked for.
        String type = tds.getIccType(0);
        String type2 = tds.getIccType(1);

        Logger2.log("SimDataSource", "getSimIconIndex() iccTypeSlot : " + type + "," + type2);
        // Computed once, so both slot branches use the same answer.
        boolean dual = this.hasMultipleSims();
        // Slot 0 falls back to icon index 14, slot 1 to 15
        if (id == 0) {
            // The multi-SIM state takes priority over the ICC type. parseInt throws
            // NumberFormatException if a non-empty type is not a decimal integer.
            if (dual != false) { result = ((CmcDataSource)this.telephony).getSimIconIndexOnPd2(0); }
            else if (!TextUtils.isEmpty(type) && Integer.parseInt(type) != 0) {result = this.getSelectedIconSetting(0);}
            else { result = 14; }
        } else {
            // Slot 1 mirrors slot 0 but uses type2 and reads select_icon_2 through
            // getSelectedIconSetting(1).
            if (dual != false) { result = ((CmcDataSource)this.telephony).getSimIconIndexOnPd2(1); }
            else if (!TextUtils.isEmpty(type2) && Integer.parseInt(type2) != 0){ result = this.getSelectedIconSetting(1); }
            else { result = 15; }
        }
        // Logs the chosen index together with id, under the same tag as the earlier log, before
        // returning.
        DebugLog.logWithIndex("getSimIconIndex() [", id, "] nIndex : ", result, "SimDataSource");
        return result;
    }

    /**
     * Only id 0 maps to select_icon_1; every other id, not just 1, reads select_icon_2. A missing
     * setting yields 0.
     */
    public int getSelectedIconSetting(int id) {
        if (id == 0) {
            return Settings.Global.getInt(this.contentResolver, "select_icon_1", 0);
        }
        return Settings.Global.getInt(this.contentResolver, "select_icon_2", 0);
    }

    /* True when the own CMC and the primary device are active, the device type is 2
     * and more than one SIM card is detected on the primary device.
     */
    public boolean hasMultipleSims() {
        // Every condition below must hold, checked in order; the first false one falls through to
        // return false.
        if (common.CmcUtils.isCmcReady()) {
            CmcDataSource cdsObject = (CmcDataSource)this.telephony;
            // The boolean is turned into 0 or 1 and then tested against 0, which is the same as
            // testing the boolean directly.
            int own = (int)(cdsObject.isOwnCmcActivated() ? 1 : 0);
            if (own != 0) {
                int primary = (int)(cdsObject.isPrimaryDeviceActivated() ? 1 : 0);
                if (primary != 0) {
                    int ownDeviceType = cdsObject.getOwnDeviceType();
                    if (ownDeviceType == 2) {
                        List<?> list = cdsObject.getDetectedSimCardsOnPd();
                        // ownDeviceType is reused to hold the detected SIM count. For example, two
                        // detected cards give 2 > 1, so the method returns true, while a single
                        // card returns false.
                        ownDeviceType = list.size();
                        primary = (int)(ownDeviceType > 1 ? 1 : 0);
                        if (primary != 0) { return true; }
                    }
                }
            }
        }
        return false;
    }

    // Icon resource pairs keyed by icon index
    public final static SparseArray<int[]> iconPairsPrimary = new SparseArray<>();
    static {
        // Keys run from 0 to 15 and from 41 to 56, 32 entries in all, each a two-element int
        // array. Indices 14 and 15, the fallbacks from getSimIconIndex, are both present. A key
        // outside these ranges gets null from SparseArray.get.
        iconPairsPrimary.put(0, new int[]{2131232236, 2131232252});
        iconPairsPrimary.put(1, new int[]{2131232238, 2131232254});
        iconPairsPrimary.put(2, new int[]{2131232251, 2131232267});
        iconPairsPrimary.put(3, new int[]{2131232240, 2131232256});
        iconPairsPrimary.put(4, new int[]{2131232241, 2131232257});
        iconPairsPrimary.put(5, new int[]{2131232250, 2131232266});
        iconPairsPrimary.put(6, new int[]{2131232245, 2131232261});
        iconPairsPrimary.put(7, new int[]{2131232244, 2131232260});
        iconPairsPrimary.put(8, new int[]{2131232243, 2131232259});
        iconPairsPrimary.put(9, new int[]{2131232249, 2131232265});
        iconPairsPrimary.put(10, new int[]{2131232242, 2131232258});
        iconPairsPrimary.put(11, new int[]{2131232246, 2131232262});
        iconPairsPrimary.put(12, new int[]{2131232247, 2131232263});
        iconPairsPrimary.put(13, new int[]{2131232248, 2131232264});
        iconPairsPrimary.put(14, new int[]{2131232237, 2131232253});
        iconPairsPrimary.put(15, new int[]{2131232239, 2131232255});
        iconPairsPrimary.put(41, new int[]{2131231273, 2131231289});
        iconPairsPrimary.put(42, new int[]{2131231275, 2131231291});
        iconPairsPrimary.put(43, new int[]{2131231288, 2131231304});
        iconPairsPrimary.put(44, new int[]{2131231277, 2131231293});
        iconPairsPrimary.put(45, new int[]{2131231278, 2131231294});
        iconPairsPrimary.put(46, new int[]{2131231287, 2131231303});
        iconPairsPrimary.put(47, new int[]{2131231282, 2131231298});
        iconPairsPrimary.put(48, new int[]{2131231281, 2131231297});
        iconPairsPrimary.put(49, new int[]{2131231280, 2131231296});
        iconPairsPrimary.put(50, new int[]{2131231286, 2131231302});
        iconPairsPrimary.put(51, new int[]{2131231279, 2131231295});
        iconPairsPrimary.put(52, new int[]{2131231283, 2131231299});
        iconPairsPrimary.put(53, new int[]{2131231284, 2131231300});
        iconPairsPrimary.put(54, new int[]{2131231285, 2131231301});
        iconPairsPrimary.put(55, new int[]{2131231274, 2131231290});
        iconPairsPrimary.put(56, new int[]{2131231276, 2131231292});
    }

    /**
     * Uses the same 32 keys as iconPairsPrimary, each with its own pair of values, so a lookup by
     * index works the same way in either table.
     */
    public final static SparseArray<int[]> iconPairsSecondary = new SparseArray<>();
    static {
        iconPairsSecondary.put(0, new int[]{2131232204, 2131232220});
        iconPairsSecondary.put(1, new int[]{2131232206, 2131232222});
        iconPairsSecondary.put(2, new int[]{2131232219, 2131232235});
        iconPairsSecondary.put(3, new int[]{2131232208, 2131232224});
        iconPairsSecondary.put(4, new int[]{2131232209, 2131232225});
        iconPairsSecondary.put(5, new int[]{2131232218, 2131232234});
        iconPairsSecondary.put(6, new int[]{2131232213, 2131232229});
        iconPairsSecondary.put(7, new int[]{2131232212, 2131232228});
        iconPairsSecondary.put(8, new int[]{2131232211, 2131232227});
        iconPairsSecondary.put(9, new int[]{2131232217, 2131232233});
        iconPairsSecondary.put(10, new int[]{2131232210, 2131232226});
        iconPairsSecondary.put(11, new int[]{2131232214, 2131232230});
        iconPairsSecondary.put(12, new int[]{2131232215, 2131232231});
        iconPairsSecondary.put(13, new int[]{2131232216, 2131232232});
        iconPairsSecondary.put(14, new int[]{2131232205, 2131232221});
        iconPairsSecondary.put(15, new int[]{2131232207, 2131232223});
        iconPairsSecondary.put(41, new int[]{2131231305, 2131231321});
        iconPairsSecondary.put(42, new int[]{2131231307, 2131231323});
        iconPairsSecondary.put(43, new int[]{2131231320, 2131231336});
        iconPairsSecondary.put(44, new int[]{2131231309, 2131231325});
        iconPairsSecondary.put(45, new int[]{2131231310, 2131231326});
        iconPairsSecondary.put(46, new int[]{2131231319, 2131231335});
        iconPairsSecondary.put(47, new int[]{2131231314, 2131231330});
        iconPairsSecondary.put(48, new int[]{2131231313, 2131231329});
        iconPairsSecondary.put(49, new int[]{2131231312, 2131231328});
        iconPairsSecondary.put(50, new int[]{2131231318, 2131231334});
        iconPairsSecondary.put(51, new int[]{2131231311, 2131231327});
        iconPairsSecondary.put(52, new int[]{2131231315, 2131231331});
        iconPairsSecondary.put(53, new int[]{2131231316, 2131231332});
        iconPairsSecondary.put(54, new int[]{2131231317, 2131231333});
        iconPairsSecondary.put(55, new int[]{2131231306, 2131231322});
        iconPairsSecondary.put(56, new int[]{2131231308, 2131231324});
    }
}
