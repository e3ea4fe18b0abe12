package com.samsung.android.ims;

/** Stands in for the vendor IMS framework's registration listener. */
public interface SemImsRegistrationListener {
    void onRegistered(SemImsRegistration registration);

    void onDeregistered(SemImsRegistration registration, SemImsRegistrationError error);
}
