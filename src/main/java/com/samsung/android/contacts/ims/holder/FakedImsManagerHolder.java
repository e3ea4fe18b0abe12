package com.samsung.android.contacts.ims.holder;

import com.sec.ims.IImsRegistrationListener;

/**
 * Used when ImsManagerAvailability reports the class missing. connectService does nothing and no
 * connection callback ever comes, so the phone stays in the connecting state.
 */
public class FakedImsManagerHolder implements ImsManagerHolder {
    @Override // com.samsung.android.contacts.ims.holder.ImsManagerHolder
    public void connectService() {
    }

    public boolean isQSSSuccessAuthAndLogin() {
        return false;
    }

    @Override // com.samsung.android.contacts.ims.holder.ImsManagerHolder
    public void registerCmcRegistrationListener(IImsRegistrationListener iImsRegistrationListener) {
    }
}
