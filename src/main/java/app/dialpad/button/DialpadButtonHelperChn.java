/*
 * Overrides how DialpadButtonHelper picks a dialpad layout and routes calls, using state read
 * through the host ImsUiManager. That state is the satellite mode flag on its contact cache, the
 * multi-SIM status on its pager store, and the inherited isMultiSim, isManualMode and
 * isFeatureEnabled flags.
 */
package app.dialpad.button;

import app.Logger2;
import app.dialer.ActionHelper;
import app.dialer.types.ActionData;
import app.ims.ImsUiManager;
import app.sim2.SimModel;
import app.util4.ModelNameUtils;
import satellite.ntn.NonTerrestrialModel;

public final class DialpadButtonHelperChn extends DialpadButtonHelper {
    private static final String TAG = "DialpadButtonHelperCHN";

    /**
     * Satellite mode wins and forces 0. Otherwise the result is 21 only when both isMultiSim and
     * isManualMode hold, else 0, and it is logged before returning.
     */
    @Override
    public final int getLayoutType() {
        if (((NonTerrestrialModel) this.host.getContactCache()).isChnSatelliteMode()) {
            return 0;
        }
        ImsUiManager manager = this.host;
        int layoutType = 0;
        if (isMultiSim && isManualMode) {
            manager.getPagerStore();
            layoutType = 21;
        } else {
            manager.getPagerStore();
        }
        ModelNameUtils.logInfoWithInt(layoutType, "getLayoutType : ", TAG);
        return layoutType;
    }

    @Override
    public final void bindButton(int index) {
        ImsUiManager manager = this.host;
        manager.getPagerStore();
        super.bindButton(index);
    }

    /**
     * With isFeatureEnabled set, the call goes through placeCall3. Otherwise it is placed with tag
     * 12 when several SIMs are inserted, else with tag 10.
     */
    @Override
    public final void placeVideoCall(ActionHelper actionHelper, ActionData actionData, int index) {
        if (this.isFeatureEnabled) {
            this.placeCall3(actionHelper, actionData, index);
            return;
        }
        DialpadButtonHelper.placeCallToTag2(actionHelper, actionData, index, ((SimModel) this.host.getPagerStore()).isMultiSimInserted() ? 12 : 10);
    }

    /**
     * Tag 13 is used when several SIMs are inserted and 40 otherwise; both paths return false.
     */
    @Override
    public final boolean handleSatelliteClick(ActionHelper actionHelper, ActionData actionData, int index) {
        ImsUiManager manager;
        Logger2.info(TAG, "clickDialButton2");
        manager = this.host;
        int tag = 13;
        if (((SimModel) manager.getPagerStore()).isMultiSimInserted()) {
            manager.getPagerStore();
            Logger2.info(TAG, "placeCallToTag : ACTION_TAG_SIM2");
            DialpadButtonHelper.placeCallToTag2(actionHelper, actionData, index, tag);
            return false;
        }
        tag = 40;
        DialpadButtonHelper.placeCallToTag2(actionHelper, actionData, index, tag);
        return false;
    }

    public DialpadButtonHelperChn(ImsUiManager manager) {
        super(manager);
    }
}
