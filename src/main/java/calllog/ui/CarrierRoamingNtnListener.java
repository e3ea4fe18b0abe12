/*
 * Forwards carrier roaming NTN mode changes for one SIM slot to a contact list menu presenter:
 * opcode 0 handles slot 0, and any other opcode handles slot 1. The presenter's getDisposables()
 * must return a boolean[] with at least two entries, holding one skip flag per slot. Both listener
 * instances read and write that same array.
 */
package calllog.ui;

import android.telephony.satellite.wrapper.CarrierRoamingNtnModeListenerWrapper;

import app.contactlist2.ContactListMenuPresenter;
import app.text.DebugLog;

public final class CarrierRoamingNtnListener implements CarrierRoamingNtnModeListenerWrapper {
    public final int $opcode;
    public final ContactListMenuPresenter owner;

    public CarrierRoamingNtnListener(ContactListMenuPresenter contactListMenuPresenter, int opcode) {
        this.$opcode = opcode;
        this.owner = contactListMenuPresenter;
    }

    @Override // android.telephony.satellite.wrapper.CarrierRoamingNtnModeListenerWrapper
    public final void onCarrierRoamingNtnModeChanged(boolean active) {
        switch (this.$opcode) {
            case 0:
                ContactListMenuPresenter presenter = this.owner;
                boolean[] flags = (boolean[]) presenter.getDisposables();
                // A set flag swallows exactly one change for this slot and clears itself, so the
                // next change for the slot goes through.
                if (flags[0]) {
                    flags[0] = false;
                    return;
                } else {
                    DebugLog.logBoolean("onCarrierRoamingNtnModeChanged(0): ", "CallLogSatelliteTipViewManager", active);
                    // Only changes that were not skipped are logged and passed on, with 0 as the
                    // slot and the new mode as the flag.
                    presenter.onSimChanged(0, active);
                    return;
                }
            default:
                ContactListMenuPresenter presenter2 = this.owner;
                boolean[] flags2 = (boolean[]) presenter2.getDisposables();
                if (flags2[1]) {
                    flags2[1] = false;
                    return;
                } else {
                    DebugLog.logBoolean("onCarrierRoamingNtnModeChanged(1): ", "CallLogSatelliteTipViewManager", active);
                    presenter2.onSimChanged(1, active);
                    return;
                }
        }
    }
}
