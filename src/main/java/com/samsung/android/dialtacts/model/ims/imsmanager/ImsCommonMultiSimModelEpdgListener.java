/*
 * Bridges callbacks to an ImsCommonMultiSimModel for the second SIM: ePDG setNetworkValue calls go
 * to onEpdgSetNetworkValue, while each value received as an RxJava Consumer is cast to String and
 * handed to onSim2NetworkSettingChanged.
 */
package com.samsung.android.dialtacts.model.ims.imsmanager;

import com.samsung.android.dialtacts.model.ims.epdg.EpdgModelInterface;

import io.reactivex.rxjava3.functions.Consumer;

public final class ImsCommonMultiSimModelEpdgListener implements Consumer, EpdgModelInterface.EpdgUpdateListener {
    /**
     * Held for this listener's lifetime, so wherever this object stays registered, the model stays
     * reachable.
     */
    public final ImsCommonMultiSimModel model;

    public ImsCommonMultiSimModelEpdgListener(ImsCommonMultiSimModel imsCommonMultiSimModel) {
        this.model = imsCommonMultiSimModel;
    }

    @Override
    public void accept(Object obj) {
        // Any emitted value that is not a String fails at this cast with ClassCastException.
        ImsCommonMultiSimModel.onSim2NetworkSettingChanged(this.model, (String) obj);
    }

    @Override
    public void setNetworkValue() {
        ImsCommonMultiSimModel.onEpdgSetNetworkValue(this.model);
    }
}
