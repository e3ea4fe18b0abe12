package com.samsung.android.ims;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stands in for the vendor IMS framework's record of one IMS registration: the services it
 * carries, the radio technology it went over, the own number it registered and its ePDG state.
 */
public class SemImsRegistration {
    private static final Set<String> RCS_SERVICES = new HashSet<>(
            java.util.Arrays.asList("options", "presence", "im", "ft", "ft_http", "slm", "gls", "is", "vs", "ec"));

    private final Set<String> mServices;
    private final int mRegisteredRat;
    private final String mOwnNumber;
    private final boolean mEpdgStatus;
    private final boolean mEpdgOverCellularData;

    public SemImsRegistration(Set<String> services, int registeredRat, String ownNumber,
            boolean epdgStatus, boolean epdgOverCellularData) {
        mServices = services == null ? Collections.emptySet() : new HashSet<>(services);
        mRegisteredRat = registeredRat;
        mOwnNumber = ownNumber;
        mEpdgStatus = epdgStatus;
        mEpdgOverCellularData = epdgOverCellularData;
    }

    public boolean hasService(String service) {
        return mServices.contains(service);
    }

    /** True when any RCS service (capability exchange, chat, file transfer ...) is registered. */
    public boolean hasRcsService() {
        for (String service : mServices) {
            if (RCS_SERVICES.contains(service)) {
                return true;
            }
        }
        return false;
    }

    public Set<String> getServices() {
        return Collections.unmodifiableSet(mServices);
    }

    public int getRegisteredRat() {
        return mRegisteredRat;
    }

    public String getOwnNumber() {
        return mOwnNumber;
    }

    public boolean getEpdgStatus() {
        return mEpdgStatus;
    }

    public boolean isEpdgOverCellularData() {
        return mEpdgOverCellularData;
    }
}
