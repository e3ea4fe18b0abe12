package com.sec.ims;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Stands in for the vendor IMS service's com.sec.ims.ImsRegistration: one IMS registration. */
public class ImsRegistration {
    private final int mPhoneId;
    private final Set<String> mServices;

    public ImsRegistration(int phoneId, Set<String> services) {
        mPhoneId = phoneId;
        mServices = services == null ? Collections.emptySet() : new HashSet<>(services);
    }

    public int getPhoneId() {
        return mPhoneId;
    }

    public boolean hasService(String service) {
        return mServices.contains(service);
    }

    @Override
    public String toString() {
        return "ImsRegistration[phoneId=" + mPhoneId + ", services=" + mServices + "]";
    }
}
