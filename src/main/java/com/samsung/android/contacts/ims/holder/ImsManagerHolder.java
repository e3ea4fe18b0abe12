/*
 * Per-phone IMS access: connect to the service, then register the CMC listener.
 */
package com.samsung.android.contacts.ims.holder;

import com.sec.ims.IImsRegistrationListener;

public interface ImsManagerHolder extends app.qss.QssAuthStatus {
    void connectService();

    void registerCmcRegistrationListener(IImsRegistrationListener iImsRegistrationListener);
}
