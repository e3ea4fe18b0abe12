/*
 * Reads SIM phonebook capacity data through SemIccPhonebookManager and stores it in static
 * per-slot arrays shared by every instance. checkAdnRecordCapability fills entry counts and
 * lengths from a flat info array. loadUsimCapability fills the same fields, plus email and record
 * data, from a capability table searched by lookupCapability. Both loaders first check permission;
 * if it is missing, they record that in the given preferences and leave the arrays unchanged. Slot
 * ids index two-element arrays, so only 0 and 1 are valid.
 */
package sim.phonebook;

import calendar.LunarDate;

import android.content.ContentResolver;
import android.os.RemoteException;

import app.Logger2;
import app.dialer.data.PreferenceModel;
import app.peldevan.widget.PermissionHelper;
import app.text.DebugLog;

import com.samsung.android.telephony.SemIccPhonebookManager;

import java.util.concurrent.atomic.AtomicBoolean;

import app.parcel4.StringFormatter;

public final class SimInfoDataSource implements SimStateFlagsHolder {
    public static final AtomicBoolean loaded = new AtomicBoolean(false);
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static final int[] lastSubIds = {-1, -1};
    /**
     * One capability entry per slot, holding the max and used entry counts and the name and number
     * lengths.
     */
    public static final AdnCapability[] simInfos = {new AdnCapability(), new AdnCapability()};
    /**
     * Per-slot email field limits, set only by loadUsimCapability.
     */
    public static final LunarDate[] emailInfos = {new LunarDate(3), new LunarDate(3)};
    /**
     * Four record descriptors per slot. Descriptor 0 comes from the type-3 row and descriptors 1–3
     * come from types 8–10.
     */
    public static final LunarDate[][] adnRecords = {new LunarDate[]{new LunarDate(3), new LunarDate(3), new LunarDate(3), new LunarDate(3)}, new LunarDate[]{new LunarDate(3), new LunarDate(3), new LunarDate(3), new LunarDate(3)}};
    public ContentResolver contentResolver;

    // The capability info is laid out in rows of four ints; the first int of a row is its field type
    public static int lookupCapability(int type, int offset, int[] information) {
        // Scans thirteen rows (ints 0 to 51) and stops at the first row whose type matches, so
        // information must hold every row read before a match. Example: with row {4, 20, 40, 5} at
        // ints 8–11, lookupCapability(4, 2, information) returns 40.
        for (int k = 0; k < 52; k += 4) {
            if (information[k] == type) {
                return information[k + offset];
            }
        }
        // A return of -1 means no row of that type was found.
        return -1;
    }

    public final void checkAdnRecordCapability(int slotId, PreferenceModel preferences) {
        Logger2.verbose("SimInfoDataSource", "checkAdnRecordCapability(" + slotId + ")   : 2G");
        // Starts as five -1 values. If the call below throws, these defaults are copied into the
        // slot's entry and every field becomes -1.
        int[] information = {-1, -1, -1, -1, -1};
        if (!PermissionHelper.hasPermission(Logger2.getContext())) {
            Logger2.warning("SimInfoDataSource", "No permission : READ_CONTACTS");
            preferences.disableReadContactsPermission();
            Logger2.warning("SimInfoDataSource", "ADN No permission : READ_CONTACTSread permission : READ_CONTACTS = " + preferences.isReadContactsPermissionDisabled());
            return;
        }
        try {
            // The result is read by position: 0 is max count, 1 used count, 3 name length and 4
            // number length; index 2 is never read.
            information = SemIccPhonebookManager.semGetAdnLikesInfo(28474, slotId);
        } catch (RemoteException e) {
            Logger2.exception(e, "SimInfoDataSource", "RemoteException occurred");
        } catch (SecurityException e) {
            Logger2.exception(e, "SimInfoDataSource", "SecurityException occurred");
        }
        // A null result leaves the slot's previous values in place.
        if (information != null) {
            AdnCapability[] capabilities = simInfos;
            AdnCapability capability = capabilities[slotId];
            capability.maxCount = information[0];
            capability.usedCount = information[1];
            capability.nameLength = information[3];
            capability.numberLength = information[4];
            Logger2.debug("SimInfoDataSource", StringFormatter.buildWithInt(slotId, "loadSimInfo(", ") : sMaxCount = ").append(capabilities[slotId].maxCount).toString());
            Logger2.debug("SimInfoDataSource", "loadSimInfo(" + slotId + ") : sUsedCount = " + capabilities[slotId].usedCount);
            Logger2.debug("SimInfoDataSource", "loadSimInfo(" + slotId + ") : sNameLength = " + capabilities[slotId].nameLength);
            DebugLog.logWithInt(new StringBuilder("loadSimInfo(").append(slotId).append(") : sNumberLength = "), capabilities[slotId].numberLength, "SimInfoDataSource");
        }
    }

    public final int getAdnStatus(int slotId) {
        // Returns 0 when the query throws.
        int status = 0;
        try {
            status = SemIccPhonebookManager.semGetAdnLikesSimStatusInfo(28474, slotId);
            Logger2.verbose("SimInfoDataSource", "@@ Slot id : " + slotId + " ADN Status info  = " + status);
        } catch (RemoteException e) {
            Logger2.exception(e, "SimInfoDataSource", "RemoteException");
        } catch (SecurityException e) {
            Logger2.exception(e, "SimInfoDataSource", "SecurityException");
        }
        return status;
    }

    /**
     * Returns false without touching the arrays when permission is missing or no capability table
     * comes back; otherwise it fills the slot and returns true. length decides how many record
     * descriptors are filled. usedIndex, unless it is -1, picks one descriptor (0–3) whose used
     * count is overwritten.
     */
    public final boolean loadUsimCapability(int slotId, int length, int usedIndex, PreferenceModel preferences) {
        int[] information;
        Logger2.info("SimInfoDataSource", "Create IccPhonebookManager instance and fill capa to array");
        if (!PermissionHelper.hasPermission(Logger2.getContext())) {
            preferences.disableReadContactsPermission();
            Logger2.warning("SimInfoDataSource", "USIM No permission : READ_CONTACTSread permission : READ_CONTACTS = " + preferences.isReadContactsPermissionDisabled());
            return false;
        }
        try {
            // Only RemoteException is caught here, so a SecurityException propagates to the
            // caller.
            information = SemIccPhonebookManager.semGetUsimPBCapaInfo(slotId);
        } catch (RemoteException e) {
            Logger2.warning("SimInfoDataSource", "Can't get a IccPhonebookManager instance because of RemoteException");
            information = null;
        }
        if (information == null) {
            Logger2.error("SimInfoDataSource", "failed to get getUsimPBCapaInfo");
            return false;
        }
        AdnCapability[] capabilities = simInfos;
        // In the type-1 row, offset 1 is max count, 2 name length and 3 used count; the number
        // length comes from the type-2 row.
        capabilities[slotId].maxCount = lookupCapability(1, 1, information);
        capabilities[slotId].usedCount = lookupCapability(1, 3, information);
        capabilities[slotId].nameLength = lookupCapability(1, 2, information);
        capabilities[slotId].numberLength = lookupCapability(2, 2, information);
        // Email values come from the type-4 row at the same offsets: 1 max, 2 length, 3 used.
        emailInfos[slotId].length = lookupCapability(4, 2, information);
        emailInfos[slotId].maxIndex = lookupCapability(4, 1, information);
        emailInfos[slotId].usedIndex = lookupCapability(4, 3, information);
        Logger2.debug("SimInfoDataSource", "loadSimInfo : sMaxCount = " + capabilities[slotId].maxCount);
        Logger2.debug("SimInfoDataSource", "loadSimInfo : sUsedCount = " + simInfos[slotId].usedCount);
        Logger2.debug("SimInfoDataSource", "loadSimInfo : sNameLength = " + simInfos[slotId].nameLength);
        Logger2.debug("SimInfoDataSource", "loadSimInfo : sNumberLength = " + simInfos[slotId].numberLength);
        Logger2.debug("SimInfoDataSource", "loadSimInfo : sEmailLength = " + emailInfos[slotId].length);
        Logger2.debug("SimInfoDataSource", "loadSimInfo : sEmailMaxIndex = " + emailInfos[slotId].maxIndex);
        DebugLog.logWithInt(new StringBuilder("loadSimInfo : sEmailUsedIndex = "), emailInfos[slotId].usedIndex, "SimInfoDataSource");
        LunarDate[][] records = adnRecords;
        // With length 0 no descriptor is filled, 1 to 3 fills descriptor 0 only, and 4 or more
        // fills all four.
        if (length > 0) {
            records[slotId][0].length = lookupCapability(3, 2, information);
            adnRecords[slotId][0].maxIndex = lookupCapability(3, 1, information);
            adnRecords[slotId][0].usedIndex = lookupCapability(3, 3, information);
            Logger2.debug("SimInfoDataSource", "loadSimInfo : length[0] = " + adnRecords[slotId][0].length);
            Logger2.debug("SimInfoDataSource", "loadSimInfo : maxIndex[0] = " + adnRecords[slotId][0].maxIndex);
            DebugLog.logWithInt(new StringBuilder("loadSimInfo : usedIndex[0] = "), adnRecords[slotId][0].usedIndex, "SimInfoDataSource");
            if (length > 3) {
                for (int index = 1; index < 4; index++) {
                    // Each descriptor index reads row type index + 7; for example, index 2 reads
                    // the type-9 row.
                    adnRecords[slotId][index].length = lookupCapability(index + 7, 2, information);
                    adnRecords[slotId][index].maxIndex = lookupCapability(index + 7, 1, information);
                    adnRecords[slotId][index].usedIndex = lookupCapability(index + 7, 3, information);
                    Logger2.debug("SimInfoDataSource", StringFormatter.buildWithInt(index, "loadSimInfo : length[", "] = ").append(adnRecords[slotId][index].length).toString());
                    Logger2.debug("SimInfoDataSource", "loadSimInfo : maxIndex[" + index + "] = " + adnRecords[slotId][index].maxIndex);
                    Logger2.debug("SimInfoDataSource", "loadSimInfo : usedIndex[" + index + "] = " + adnRecords[slotId][index].usedIndex);
                }
            }
        }
        if (usedIndex != -1) {
            // Overwrites that descriptor's used count with the type-3 row's used value, even if
            // the block above already set it.
            adnRecords[slotId][usedIndex].usedIndex = lookupCapability(3, 3, information);
        }
        return true;
    }
}
