package com.samsung.android.telephony;

import android.os.RemoteException;

/**
 * Stands in for the vendor telephony's SemIccPhonebookManager, which reads the SIM phonebook's
 * sizes (ADN, USIM phonebook capabilities). This platform has no vendor SIM phonebook service:
 * the calls fail with RemoteException, as when the service cannot be reached, and callers keep
 * their "unknown" values.
 */
public final class SemIccPhonebookManager {
    private SemIccPhonebookManager() {
    }

    private static RemoteException noService() {
        return new RemoteException("no SIM phonebook service");
    }

    /** {max records, used records, name length, number length, ...} of the elementary file. */
    public static int[] semGetAdnLikesInfo(int efid, int slotOrSubId) throws RemoteException {
        throw noService();
    }

    /** The loading status of the SIM phonebook elementary file. */
    public static int semGetAdnLikesSimStatusInfo(int efid, int slotOrSubId) throws RemoteException {
        throw noService();
    }

    /** The USIM phonebook capabilities as type/value pairs. */
    public static int[] semGetUsimPBCapaInfo(int slotOrSubId) throws RemoteException {
        throw noService();
    }
}
