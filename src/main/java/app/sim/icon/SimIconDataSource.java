/*
 * Maps a slot number to an icon index, and holds three static tables that map an icon index to
 * drawable resource ids. getSimIconIndex picks the index: for slots 0 and 1 it checks the ICC type
 * from the telephony source and then reads a global setting through readSelectIcon, and for slots
 * 2 and 3 it asks the CMC source. Every other slot falls back to the first setting. Callers use
 * the returned index as a key into multiSimIcons, simAccountIcons or userIcons. The tables are
 * filled once in the static initializer, and each instance keeps only a content resolver and the
 * CMC source.
 */
package app.sim.icon;

import android.content.ContentResolver;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.samsung.android.dialer.R;

import app.holder.CmcDataSource;
import app.continuity.Marker;

import app.Logger2;

import dialer.FenmeVanConfig;
import dialer.TelephonyDataSource;

import app.text.DebugLog;

/**
 * Both instance fields are final and set in the constructor, so repeated calls differ only as the
 * system settings, ICC types and CMC source change.
 */
public final class SimIconDataSource implements ContactsPolicy {
    public static final String[] emptyValues = {"", ""};

    /**
     * Keys are 0 to 15 and 41 to 56. Each value is a two-element array: the first element is the
     * resource named with 16 and the second is the one named with 40, so callers choose a size by
     * array position.
     */
    public static final SparseArray<int[]> multiSimIcons;
    /**
     * Uses the same keys as multiSimIcons, with the resource named with 24 at position 0 and the
     * one named with 36 at position 1.
     */
    public static final SparseArray<int[]> simAccountIcons;

    /**
     * Holds one resource per key, for keys 0 to 13 and 41 to 54 only. Keys 14, 15, 55 and 56 have
     * no entry here, so SparseIntArray.get returns 0 for them unless the caller passes its own
     * default.
     */
    public static final SparseIntArray userIcons;
    /**
     * Taken once from the context at construction and reused by every readSelectIcon call.
     */
    public final ContentResolver contentResolver;
    /**
     * Consulted only for slots 2 and 3, where it is cast to CmcDataSource.
     */
    public final Marker simProvider;

    static {
        // The tables are built here once per class load. Each new SparseArray is assigned to its
        // static field before the remaining entries are added through that field, so the local and
        // the field are the same object.
        SparseArray<int[]> sparseArray = new SparseArray<>();
        multiSimIcons = sparseArray;
        sparseArray.put(0, new int[]{R.drawable.multi_sim_ic_16_psim_01, R.drawable.multi_sim_ic_40_psim_01});
        multiSimIcons.put(1, new int[]{R.drawable.multi_sim_ic_16_psim_02, R.drawable.multi_sim_ic_40_psim_02});
        multiSimIcons.put(2, new int[]{R.drawable.multi_sim_ic_16_psim_travel, R.drawable.multi_sim_ic_40_psim_travel});
        multiSimIcons.put(3, new int[]{R.drawable.multi_sim_ic_16_psim_business_trip, R.drawable.multi_sim_ic_40_psim_business_trip});
        multiSimIcons.put(4, new int[]{R.drawable.multi_sim_ic_16_psim_call, R.drawable.multi_sim_ic_40_psim_call});
        multiSimIcons.put(5, new int[]{R.drawable.multi_sim_ic_16_psim_sms, R.drawable.multi_sim_ic_40_psim_sms});
        multiSimIcons.put(6, new int[]{R.drawable.multi_sim_ic_16_psim_mms, R.drawable.multi_sim_ic_40_psim_mms});
        multiSimIcons.put(7, new int[]{R.drawable.multi_sim_ic_16_psim_internet, R.drawable.multi_sim_ic_40_psim_internet});
        multiSimIcons.put(8, new int[]{R.drawable.multi_sim_ic_16_psim_home, R.drawable.multi_sim_ic_40_psim_home});
        multiSimIcons.put(9, new int[]{R.drawable.multi_sim_ic_16_psim_office, R.drawable.multi_sim_ic_40_psim_office});
        multiSimIcons.put(10, new int[]{R.drawable.multi_sim_ic_16_psim_heart, R.drawable.multi_sim_ic_40_psim_heart});
        multiSimIcons.put(11, new int[]{R.drawable.multi_sim_ic_16_psim_num_01, R.drawable.multi_sim_ic_40_psim_num_01});
        multiSimIcons.put(12, new int[]{R.drawable.multi_sim_ic_16_psim_num_02, R.drawable.multi_sim_ic_40_psim_num_02});
        multiSimIcons.put(13, new int[]{R.drawable.multi_sim_ic_16_psim_num_03, R.drawable.multi_sim_ic_40_psim_num_03});
        multiSimIcons.put(14, new int[]{R.drawable.multi_sim_ic_16_psim_01_dim, R.drawable.multi_sim_ic_40_psim_01_dim});
        multiSimIcons.put(15, new int[]{R.drawable.multi_sim_ic_16_psim_02_dim, R.drawable.multi_sim_ic_40_psim_02_dim});
        // Keys 41 to 56 mirror keys 0 to 15 and hold the resources named with esim in the same
        // order, so key 41 pairs with key 0 and key 56 with key 15.
        multiSimIcons.put(41, new int[]{R.drawable.multi_sim_ic_16_esim_01, R.drawable.multi_sim_ic_40_esim_01});
        multiSimIcons.put(42, new int[]{R.drawable.multi_sim_ic_16_esim_02, R.drawable.multi_sim_ic_40_esim_02});
        multiSimIcons.put(43, new int[]{R.drawable.multi_sim_ic_16_esim_travel, R.drawable.multi_sim_ic_40_esim_travel});
        multiSimIcons.put(44, new int[]{R.drawable.multi_sim_ic_16_esim_business_trip, R.drawable.multi_sim_ic_40_esim_business_trip});
        multiSimIcons.put(45, new int[]{R.drawable.multi_sim_ic_16_esim_call, R.drawable.multi_sim_ic_40_esim_call});
        multiSimIcons.put(46, new int[]{R.drawable.multi_sim_ic_16_esim_sms, R.drawable.multi_sim_ic_40_esim_sms});
        multiSimIcons.put(47, new int[]{R.drawable.multi_sim_ic_16_esim_mms, R.drawable.multi_sim_ic_40_esim_mms});
        multiSimIcons.put(48, new int[]{R.drawable.multi_sim_ic_16_esim_internet, R.drawable.multi_sim_ic_40_esim_internet});
        multiSimIcons.put(49, new int[]{R.drawable.multi_sim_ic_16_esim_home, R.drawable.multi_sim_ic_40_esim_home});
        multiSimIcons.put(50, new int[]{R.drawable.multi_sim_ic_16_esim_office, R.drawable.multi_sim_ic_40_esim_office});
        multiSimIcons.put(51, new int[]{R.drawable.multi_sim_ic_16_esim_heart, R.drawable.multi_sim_ic_40_esim_heart});
        multiSimIcons.put(52, new int[]{R.drawable.multi_sim_ic_16_esim_num_01, R.drawable.multi_sim_ic_40_esim_num_01});
        multiSimIcons.put(53, new int[]{R.drawable.multi_sim_ic_16_esim_num_02, R.drawable.multi_sim_ic_40_esim_num_02});
        multiSimIcons.put(54, new int[]{R.drawable.multi_sim_ic_16_esim_num_03, R.drawable.multi_sim_ic_40_esim_num_03});
        multiSimIcons.put(55, new int[]{R.drawable.multi_sim_ic_16_esim_01_dim, R.drawable.multi_sim_ic_40_esim_01_dim});
        multiSimIcons.put(56, new int[]{R.drawable.multi_sim_ic_16_esim_02_dim, R.drawable.multi_sim_ic_40_esim_02_dim});
        SparseArray<int[]> sparseArray2 = new SparseArray<>();
        simAccountIcons = sparseArray2;
        sparseArray2.put(0, new int[]{R.drawable.sim_account_24_ic_01, R.drawable.sim_account_36_ic_01});
        simAccountIcons.put(1, new int[]{R.drawable.sim_account_24_ic_02, R.drawable.sim_account_36_ic_02});
        simAccountIcons.put(2, new int[]{R.drawable.sim_account_24_ic_travel, R.drawable.sim_account_36_ic_travel});
        simAccountIcons.put(3, new int[]{R.drawable.sim_account_24_ic_business_trip, R.drawable.sim_account_36_ic_business_trip});
        simAccountIcons.put(4, new int[]{R.drawable.sim_account_24_ic_call, R.drawable.sim_account_36_ic_call});
        simAccountIcons.put(5, new int[]{R.drawable.sim_account_24_ic_sms, R.drawable.sim_account_36_ic_sms});
        simAccountIcons.put(6, new int[]{R.drawable.sim_account_24_ic_mms, R.drawable.sim_account_36_ic_mms});
        simAccountIcons.put(7, new int[]{R.drawable.sim_account_24_ic_internet, R.drawable.sim_account_36_ic_internet});
        simAccountIcons.put(8, new int[]{R.drawable.sim_account_24_ic_home, R.drawable.sim_account_36_ic_home});
        simAccountIcons.put(9, new int[]{R.drawable.sim_account_24_ic_office, R.drawable.sim_account_36_ic_office});
        simAccountIcons.put(10, new int[]{R.drawable.sim_account_24_ic_heart, R.drawable.sim_account_36_ic_heart});
        simAccountIcons.put(11, new int[]{R.drawable.sim_account_24_ic_num_01, R.drawable.sim_account_36_ic_num_01});
        simAccountIcons.put(12, new int[]{R.drawable.sim_account_24_ic_num_02, R.drawable.sim_account_36_ic_num_02});
        simAccountIcons.put(13, new int[]{R.drawable.sim_account_24_ic_num_03, R.drawable.sim_account_36_ic_num_03});
        simAccountIcons.put(14, new int[]{R.drawable.sim_account_24_ic_01_dim, R.drawable.sim_account_36_ic_01_dim});
        simAccountIcons.put(15, new int[]{R.drawable.sim_account_24_ic_02_dim, R.drawable.sim_account_36_ic_02_dim});
        simAccountIcons.put(41, new int[]{R.drawable.e_sim_account_24_ic_01, R.drawable.e_sim_account_36_ic_01});
        simAccountIcons.put(42, new int[]{R.drawable.e_sim_account_24_ic_02, R.drawable.e_sim_account_36_ic_02});
        simAccountIcons.put(43, new int[]{R.drawable.e_sim_account_24_ic_travel, R.drawable.e_sim_account_36_ic_travel});
        simAccountIcons.put(44, new int[]{R.drawable.e_sim_account_24_ic_business_trip, R.drawable.e_sim_account_36_ic_business_trip});
        simAccountIcons.put(45, new int[]{R.drawable.e_sim_account_24_ic_call, R.drawable.e_sim_account_36_ic_call});
        simAccountIcons.put(46, new int[]{R.drawable.e_sim_account_24_ic_sms, R.drawable.e_sim_account_36_ic_sms});
        simAccountIcons.put(47, new int[]{R.drawable.e_sim_account_24_ic_mms, R.drawable.e_sim_account_36_ic_mms});
        simAccountIcons.put(48, new int[]{R.drawable.e_sim_account_24_ic_internet, R.drawable.e_sim_account_36_ic_internet});
        simAccountIcons.put(49, new int[]{R.drawable.e_sim_account_24_ic_home, R.drawable.e_sim_account_36_ic_home});
        simAccountIcons.put(50, new int[]{R.drawable.e_sim_account_24_ic_office, R.drawable.e_sim_account_36_ic_office});
        simAccountIcons.put(51, new int[]{R.drawable.e_sim_account_24_ic_heart, R.drawable.e_sim_account_36_ic_heart});
        simAccountIcons.put(52, new int[]{R.drawable.e_sim_account_24_ic_num_01, R.drawable.e_sim_account_36_ic_num_01});
        simAccountIcons.put(53, new int[]{R.drawable.e_sim_account_24_ic_num_02, R.drawable.e_sim_account_36_ic_num_02});
        simAccountIcons.put(54, new int[]{R.drawable.e_sim_account_24_ic_num_03, R.drawable.e_sim_account_36_ic_num_03});
        simAccountIcons.put(55, new int[]{R.drawable.e_sim_account_24_ic_01_dim, R.drawable.e_sim_account_36_ic_01_dim});
        simAccountIcons.put(56, new int[]{R.drawable.e_sim_account_24_ic_02_dim, R.drawable.e_sim_account_36_ic_02_dim});
        // Unlike the two array tables, each key here holds a single resource id rather than a pair
        // of sizes.
        SparseIntArray sparseIntArray = new SparseIntArray();
        userIcons = sparseIntArray;
        sparseIntArray.put(0, R.drawable.stat_sys_phone_call_sim1);
        userIcons.put(1, R.drawable.stat_sys_phone_call_sim2);
        userIcons.put(2, R.drawable.stat_sys_phone_call_travel);
        userIcons.put(3, R.drawable.stat_sys_phone_call_businesstrip);
        userIcons.put(4, R.drawable.stat_sys_phone_call_call_sim);
        userIcons.put(5, R.drawable.stat_sys_phone_call_mms);
        userIcons.put(6, R.drawable.stat_sys_phone_call_mms);
        userIcons.put(7, R.drawable.stat_sys_phone_call_internet);
        userIcons.put(8, R.drawable.stat_sys_phone_call_home);
        userIcons.put(9, R.drawable.stat_sys_phone_call_office);
        userIcons.put(10, R.drawable.stat_sys_phone_call_heart);
        userIcons.put(11, R.drawable.stat_sys_phone_call_multi_sim1);
        userIcons.put(12, R.drawable.stat_sys_phone_call_multi_sim2);
        userIcons.put(13, R.drawable.stat_sys_phone_call_multi_sim3);
        userIcons.put(41, R.drawable.stat_sys_phone_call_sim1_esim);
        userIcons.put(42, R.drawable.stat_sys_phone_call_sim2_esim);
        userIcons.put(43, R.drawable.stat_sys_phone_call_travel_esim);
        userIcons.put(44, R.drawable.stat_sys_phone_call_businesstrip_esim);
        userIcons.put(45, R.drawable.stat_sys_phone_call_call_sim_esim);
        userIcons.put(46, R.drawable.stat_sys_phone_call_mms_esim);
        userIcons.put(47, R.drawable.stat_sys_phone_call_mms_esim);
        userIcons.put(48, R.drawable.stat_sys_phone_call_internet_esim);
        userIcons.put(49, R.drawable.stat_sys_phone_call_home_esim);
        userIcons.put(50, R.drawable.stat_sys_phone_call_office_esim);
        userIcons.put(51, R.drawable.stat_sys_phone_call_heart_sim_esim);
        userIcons.put(52, R.drawable.stat_sys_phone_call_multi_esim1);
        userIcons.put(53, R.drawable.stat_sys_phone_call_multi_esim2);
        userIcons.put(54, R.drawable.stat_sys_phone_call_multi_esim3);
    }

    /**
     * The parameter is stored without a null check. Logger2.getContext() must already return a
     * usable context at this point, because the resolver is fetched now rather than on each call.
     */
    public SimIconDataSource(Marker cmcSourceContract) {
        this.simProvider = cmcSourceContract;
        this.contentResolver = Logger2.getContext().getContentResolver();
    }

    /**
     * Slots 0 and 1 use the ICC type to choose between the stored setting and a fixed index, and
     * slots 2 and 3 delegate to the CMC source. Any other value, including a negative one, reads
     * the first setting. The dataSource parameter is cast to TelephonyDataSource only on the slot
     * 0 and slot 1 paths, so for other slots it is never touched.
     */
    public final int getSimIconIndex(int slotId, FenmeVanConfig dataSource) {
        int readSelectIcon;
        if (slotId == 0) {
            // A dataSource that is not a TelephonyDataSource throws ClassCastException here.
            TelephonyDataSource telephonyDataSource = (TelephonyDataSource) dataSource;
            String iccType = telephonyDataSource.getIccType(0);
            Logger2.log("SimDataSource", "getSimIconIndexWithCmc() iccTypeSlot1 : " + iccType);
            // An empty or null ICC type, or one that parses to 0, falls to the fixed index. A
            // non-numeric string makes Integer.parseInt throw NumberFormatException, which is not
            // caught here. For example, iccType "1" parses to 1 and the index comes from
            // select_icon_1, while "0" gives 14.
            if (!TextUtils.isEmpty(iccType) && Integer.parseInt(iccType) != 0) {
                readSelectIcon = readSelectIcon(0);
            } else {
                // 14 is a key present in both array tables but not in userIcons.
                readSelectIcon = 14;
            }
        } else if (slotId == 1) {
            TelephonyDataSource telephonyDataSource2 = (TelephonyDataSource) dataSource;
            String iccType2 = telephonyDataSource2.getIccType(1);
            Logger2.log("SimDataSource", "getSimIconIndexWithCmc() iccTypeSlot2 : " + iccType2);
            // Follows the same rule as slot 0, but reads the second slot's ICC type and the second
            // setting; an ICC type of "" or "0" yields 15.
            if (!TextUtils.isEmpty(iccType2) && Integer.parseInt(iccType2) != 0) {
                readSelectIcon = readSelectIcon(1);
            } else {
                readSelectIcon = 15;
            }
        } else {
            // Read into a local so both CMC branches cast the same reference. Any object that is
            // not a CmcDataSource throws ClassCastException.
            Marker cmcSourceContract = this.simProvider;
            if (slotId == 2) {
                CmcDataSource cmcDataSource = (CmcDataSource) cmcSourceContract;
                // Slot 2 maps to CMC index 0 and slot 3 to CMC index 1, an offset of two.
                readSelectIcon = cmcDataSource.getIconIndex(0);
            } else if (slotId == 3) {
                CmcDataSource cmcDataSource2 = (CmcDataSource) cmcSourceContract;
                readSelectIcon = cmcDataSource2.getIconIndex(1);
            } else {
                // Fallback for slot values outside 0 to 3. For example, slot 5 and slot -1 both
                // return the select_icon_1 value without any ICC check.
                readSelectIcon = readSelectIcon(0);
            }
        }
        // Reached on every branch, so each call is logged once with the final slot and index.
        DebugLog.logValues(slotId, readSelectIcon, "getSimIconIndexWithCmc() [", "] nIndex : ", "SimDataSource");
        return readSelectIcon;
    }

    /**
     * Only 0 selects the first setting; every other argument, not just 1, reads select_icon_2.
     * Settings.Global.getInt returns the default 0 when the key is absent or not a valid integer,
     * so an unset device yields index 0, which has entries in all three tables.
     */
    public final int readSelectIcon(int i) {
        ContentResolver contentResolver = this.contentResolver;
        if (i == 0) {
            return Settings.Global.getInt(contentResolver, "select_icon_1", 0);
        }
        return Settings.Global.getInt(contentResolver, "select_icon_2", 0);
    }
}
