package dialpad4;

import app.Logger2;
import app.contactlist2.ContactListMenuPresenter;
import app.contacts.list2.ContactListPresenter;

/**
 * The target's type must match kind: 0 a DialpadSearchListViewManager, 1 a ContactListPresenter,
 * and anything else a ContactListMenuPresenter (the call log satellite tip). A mismatch throws on the first callback.
 */
public final class ImsRegistrationListener {
    public final Object target;
    public final int kind;

    public ImsRegistrationListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * The flag is only logged. Each kind does a full refresh whatever its value.
     */
    public final void onCmcImsRegistrationChanged(boolean z) {
        switch (this.kind) {
            case 0:
                // Kind 0 (built only by DialpadSearchListViewManager, this package's older copy, which nothing builds)
                // is in ImsRegistrationListenerLegacyKinds.java.
                throw new IllegalArgumentException("ImsRegistrationListener kind 0");
            case 1:
                {
                    ContactListPresenter presenter = (ContactListPresenter) this.target;
                    Logger2.info("ContactListPresenter", "onCmcImsRegistrationChanged: " + z);
                    presenter.reloadContacts();
                    return;
                }
            default:
                {
                    ContactListMenuPresenter manager = (ContactListMenuPresenter) this.target;
                    Logger2.info("CallLogSatelliteTipViewManager", "onCmcImsRegistrationChanged: " + z);
                    manager.onSearchTextChanged();
                    return;
                }
        }
    }
}
