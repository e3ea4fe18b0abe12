package com.samsung.android.dialtacts.model.ims.imsmanager;

import com.samsung.android.dialtacts.model.ims.epdg.EpdgModelInterface;

import functions.Consumer2;

/**
 * Mirrors ImsCommonModelEpdgListener, but setting changes go to the second-SIM hook.
 */
public final class ImsCommonMultiSimModelEpdgListener implements Consumer2, EpdgModelInterface.EpdgUpdateListener {
    public final ImsCommonMultiSimModel model;

    public ImsCommonMultiSimModelEpdgListener(ImsCommonMultiSimModel imsCommonMultiSimModel) {
        this.model = imsCommonMultiSimModel;
    }

    @Override
    public void accept(Object obj) {
        // Only String arguments are valid; anything else throws ClassCastException before the hook
        // runs.
        ImsCommonMultiSimModel.onSim2NetworkSettingChanged(this.model, (String) obj);
    }

    @Override
    public void setNetworkValue() {
        ImsCommonMultiSimModel.onEpdgSetNetworkValue(this.model);
    }
}
