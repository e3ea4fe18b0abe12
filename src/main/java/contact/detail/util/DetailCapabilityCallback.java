/*
 * A Consumer that takes a phone number string and asks the CapabilityChecker held by the given
 * NetworkHelper to check it, using the call type and request flags fixed at construction.
 */
package contact.detail.util;

import analytics.tracker.NetworkHelper;

import app.Logger2;

import rcs.capability.CapabilityChecker;

import java.util.function.Consumer;

public final class DetailCapabilityCallback implements Consumer {

    public final NetworkHelper manager;
    public final int callType;
    public final int requestFlags;

    public DetailCapabilityCallback(NetworkHelper networkHelper, int callType, int requestFlags) {
        this.manager = networkHelper;
        this.callType = callType;
        this.requestFlags = requestFlags;
    }

    @Override
    public final void accept(Object obj) {
        // The input must be a String; any other type throws ClassCastException.
        String str = (String) obj;
        NetworkHelper networkHelper = this.manager;
        networkHelper.getClass();
        Logger2.log("DetailCapabilityManager", "number is : " + str);
        ((CapabilityChecker) networkHelper.manager).checkCapability(this.callType, this.requestFlags, 8192L, str);
    }
}
