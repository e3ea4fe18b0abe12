package dialpad4;

import app.Logger2;

// ImsRegistrationListener's kind 0, moved UNCHANGED: built only by DialpadSearchListViewManager
// (this package's older copy), which nothing builds. This file stays out of the build.
final class ImsRegistrationListenerLegacyKinds {
    final Object target;
    final int kind;

    ImsRegistrationListenerLegacyKinds(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    final void onCmcImsRegistrationChanged(boolean z) {
        switch (this.kind) {
            case 0:
                {
                    DialpadSearchListViewManager manager = (DialpadSearchListViewManager) this.target;
                    Logger2.info("DialpadSearchListViewManager", "onCmcImsRegistrationChanged: " + z);
                    manager.refreshList();
                    return;
                }
        }
    }
}
