/*
 * Reads phonebook capacity limits from the SIM cards in two slots and keeps them in static arrays
 * shared by every instance. Record counts and lengths go in sSimInfos, email limits in
 * sEmailInfos, and four group entries per slot in sGroupInfos. ensureLoaded is the entry point: it
 * tries the USIM capability table through loadUsimCapability and falls back to the 2G ADN query in
 * checkAdnCapability. Both readers need the READ_CONTACTS permission; without it they only run
 * their callback. sInfoLoaded together with sSlotIndex records which subscription a slot's figures
 * were read for, so a reload happens only when that changes or when nothing has loaded yet.
 */
package sim2;

import android.content.ContentResolver;
import android.os.RemoteException;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.samsung.android.telephony.SemIccPhonebookManager;

import app.sim.model.CompletionCallback;

import app.ui.animation.IndexInfo;

import java.util.concurrent.atomic.AtomicBoolean;

import logging.LogFormatter;

import app.parcel4.StringFormatter;

import app.Logger2;

public final class SimInfoDataSource implements SimCacheSource {
    public static final AtomicBoolean sInfoLoaded = new AtomicBoolean(false);
    public static final AtomicBoolean sInfoRequested = new AtomicBoolean(false);
    /**
     * Subscription id that each slot's figures were loaded for; -1 means none recorded.
     */
    public static final int[] sSlotIndex = {-1, -1};
    public static final SimCapacity[] sSimInfos = {new SimCapacity(), new SimCapacity()};
    public static final IndexInfo[] sEmailInfos = {new IndexInfo(), new IndexInfo()};
    public static final IndexInfo[][] sGroupInfos = {
            {new IndexInfo(), new IndexInfo(), new IndexInfo(), new IndexInfo()},
            {new IndexInfo(), new IndexInfo(), new IndexInfo(), new IndexInfo()}};
    public ContentResolver resolver;

    // Capability records are four ints wide; the first int of each record holds its type.
    public static int findCapability(int index, int field, int[] array) {
        // Scans 13 records starting at offsets 0, 4, ..., 48 and returns the requested field of
        // the first record whose type matches, or -1 when none does. Example: with {4, 250, 40,
        // 12} at offset 8, findCapability(4, 1, array) returns 250, and field 2 gives 40. The
        // array must hold 52 ints unless a match comes earlier.
        for (int idx = 0; idx < 52; idx += 4) {
            if (array[idx] == index) {
                return array[idx + field];
            }
        }
        return -1;
    }

    public final void checkAdnCapability(int sub, CompletionCallback callback) {
        Logger2.info("SimInfoDataSource", "checkAdnRecordCapability(" + sub + ")   : 2G");
        // Five -1 entries are the fallback: if the phonebook call throws, this array is stored as
        // it is, so every limit reads -1.
        int[] capable = new int[]{-1, -1, -1, -1, -1};
        if (Logger2.getContext().checkSelfPermission("android.permission.READ_CONTACTS") == 0) {
            try {
                capable = SemIccPhonebookManager.semGetAdnLikesInfo(28474, sub);
            } catch (RemoteException t) {
                Logger2.logException(t, "SimInfoDataSource", "RemoteException occurred");
            } catch (SecurityException t) {
                Logger2.logException(t, "SimInfoDataSource", "SecurityException occurred");
            }
            if (capable != null) {
                // Only positions 0, 1, 3 and 4 of the result are used: max count, used count, name
                // length and number length.
                sSimInfos[sub].maxCount = capable[0];
                sSimInfos[sub].usedCount = capable[1];
                sSimInfos[sub].nameLength = capable[3];
                sSimInfos[sub].numberLength = capable[4];
                Logger2.debug("SimInfoDataSource",
                        StringFormatter.startBuilder("loadSimInfo(", sub, ") : sMaxCount = ").append(sSimInfos[sub].maxCount).toString());
                Logger2.debug("SimInfoDataSource", "loadSimInfo(" + sub + ") : sUsedCount = " + sSimInfos[sub].usedCount);
                Logger2.debug("SimInfoDataSource", "loadSimInfo(" + sub + ") : sNameLength = " + sSimInfos[sub].nameLength);
                LogFormatter.appendAndLog(new StringBuilder("loadSimInfo(").append(sub).append(") : sNumberLength = "),
                        sSimInfos[sub].numberLength, "SimInfoDataSource");
            }
            // With permission granted the method returns here without running callback; the
            // callback runs only when permission is missing.
            return;
        }
        Logger2.error("SimInfoDataSource", "No permission : READ_CONTACTS");
        callback.run();
    }

    /**
     * Returns 0 when the phonebook call throws, so a failure and a reported status of 0 look
     * alike.
     */
    public final int getAdnStatus(int sub) {
        int status = 0;
        try {
            status = SemIccPhonebookManager.semGetAdnLikesSimStatusInfo(28474, sub);
            Logger2.info("SimInfoDataSource", "@@ Slot id : " + sub + " ADN Status info  = " + status);
        } catch (RemoteException t) {
            Logger2.logException(t, "SimInfoDataSource", "RemoteException");
        } catch (SecurityException t) {
            Logger2.logException(t, "SimInfoDataSource", "SecurityException");
        }
        return status;
    }

    /**
     * Returns true once the capability table is stored. Returns false when READ_CONTACTS is
     * missing, after running runnable, or when the table comes back null, including after a
     * RemoteException. A SecurityException is not caught here and reaches the caller.
     */
    public final boolean loadUsimCapability(int slot, int cnt, int subscriber, Runnable runnable) {
        Logger2.verbose("SimInfoDataSource",
                "Create IccPhonebookManager instance and fill capa to array");
        if (Logger2.getContext().checkSelfPermission("android.permission.READ_CONTACTS") == 0) {
            int[] capable = null;
            try {
                capable = SemIccPhonebookManager.semGetUsimPBCapaInfo(slot);
            } catch (RemoteException remoteException) {
                Logger2.error("SimInfoDataSource", "Can't get a IccPhonebookManager instance because of RemoteException");
            }
            if (capable == null) {
                Logger2.warn("SimInfoDataSource", "failed to get getUsimPBCapaInfo");
                return false;
            } else {
                // Record type 1 supplies the entry limits (field 1 max, field 3 used, field 2 name
                // length); type 2 supplies the number length and type 4 the email length and index
                // range.
                sSimInfos[slot].maxCount = findCapability(1, 1, capable);
                sSimInfos[slot].usedCount = findCapability(1, 3, capable);
                sSimInfos[slot].nameLength = findCapability(1, 2, capable);
                sSimInfos[slot].numberLength = findCapability(2, 2, capable);
                sEmailInfos[slot].length = findCapability(4, 2, capable);
                sEmailInfos[slot].maxIndex = findCapability(4, 1, capable);
                sEmailInfos[slot].usedIndex = findCapability(4, 3, capable);
                Logger2.debug("SimInfoDataSource", "loadSimInfo : sMaxCount = " + sSimInfos[slot].maxCount);
                Logger2.debug("SimInfoDataSource", "loadSimInfo : sUsedCount = " + sSimInfos[slot].usedCount);
                Logger2.debug("SimInfoDataSource", "loadSimInfo : sNameLength = " + sSimInfos[slot].nameLength);
                Logger2.debug("SimInfoDataSource", "loadSimInfo : sNumberLength = " + sSimInfos[slot].numberLength);
                Logger2.debug("SimInfoDataSource", "loadSimInfo : sEmailLength = " + sEmailInfos[slot].length);
                Logger2.debug("SimInfoDataSource", "loadSimInfo : sEmailMaxIndex = " + sEmailInfos[slot].maxIndex);
                LogFormatter.appendAndLog(new StringBuilder("loadSimInfo : sEmailUsedIndex = "),
                        sEmailInfos[slot].usedIndex, "SimInfoDataSource");
                // cnt selects how many group entries to refresh: a value above 0 fills entry 0
                // from record type 3, and a value above 3 also fills entries 1 to 3 from types 8
                // to 10 (i + 7).
                if (cnt > 0) {
                    sGroupInfos[slot][0].length = findCapability(3, 2, capable);
                    sGroupInfos[slot][0].maxIndex = findCapability(3, 1, capable);
                    sGroupInfos[slot][0].usedIndex = findCapability(3, 3, capable);
                    Logger2.debug("SimInfoDataSource", "loadSimInfo : length[0] = " + sGroupInfos[slot][0].length);
                    Logger2.debug("SimInfoDataSource", "loadSimInfo : maxIndex[0] = " + sGroupInfos[slot][0].maxIndex);
                    LogFormatter.appendAndLog(new StringBuilder("loadSimInfo : usedIndex[0] = "),
                            sGroupInfos[slot][0].usedIndex, "SimInfoDataSource");
                    if (cnt > 3) {
                        for (int i = 1; i < 4; i++) {
                            sGroupInfos[slot][i].length = findCapability(i + 7, 2, capable);
                            sGroupInfos[slot][i].maxIndex = findCapability(i + 7, 1, capable);
                            sGroupInfos[slot][i].usedIndex = findCapability(i + 7, 3, capable);
                            Logger2.debug("SimInfoDataSource",
                                    StringFormatter.startBuilder("loadSimInfo : length[", i, "] = ").append(sGroupInfos[slot][i].length).toString());
                            Logger2.debug("SimInfoDataSource", "loadSimInfo : maxIndex[" + i + "] = " + sGroupInfos[slot][i].maxIndex);
                            Logger2.debug("SimInfoDataSource", "loadSimInfo : usedIndex[" + i + "] = " + sGroupInfos[slot][i].usedIndex);
                        }
                    }
                }
                // A subscriber other than -1 refreshes only that group entry's used index, always
                // from record type 3.
                if (subscriber != -1) {
                    sGroupInfos[slot][subscriber].usedIndex = findCapability(3, 3, capable);
                }
            }
            return true;
        } else {
            runnable.run();
            return false;
        }
    }

    /** The SIM in this slot is not ready (absent, locked or loading), so it has no phonebook limits to read. */
    public static boolean isUnavailable(int slot) {
        TelephonyManager telephonyManager = Logger2.getContext().getSystemService(TelephonyManager.class);
        return telephonyManager == null || telephonyManager.getSimState(slot) != TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Reads the slot's phonebook capacity once per subscription: the USIM capability table first,
     * the 2G ADN record when that gives nothing.
     */
    public final void ensureLoaded(int slot) {
        SubscriptionManager subscriptionManager = Logger2.getContext().getSystemService(SubscriptionManager.class);
        // With no subscription manager or no ids for the slot, subId becomes -1.
        int[] subIds = subscriptionManager != null ? subscriptionManager.getSubscriptionIds(slot) : null;
        int subId = (subIds != null && subIds.length > 0) ? subIds[0] : -1;
        // Skips the reload when figures have been loaded and the slot's recorded subscription
        // equals the current one.
        if (sInfoLoaded.get() && sSlotIndex[slot] == subId) {
            return;
        }
        Runnable noPermission = () -> Logger2.error("SimInfoDataSource", "No permission : READ_CONTACTS");
        // cnt 4 refreshes all four group entries; subscriber -1 skips the single-entry update.
        boolean loaded = loadUsimCapability(slot, 4, -1, noPermission);
        if (!loaded) {
            // maxCount is set to -1 first, so a changed value after the ADN query shows that real
            // figures were stored; a failed query writes -1 back and counts as not loaded.
            sSimInfos[slot].maxCount = -1;
            checkAdnCapability(slot, noPermission::run);
            loaded = sSimInfos[slot].maxCount != -1;
        }
        if (loaded) {
            // Records the subscription only on success, so a failed load is retried on the next
            // call.
            sSlotIndex[slot] = subId;
            sInfoLoaded.set(true);
        }
    }
}
