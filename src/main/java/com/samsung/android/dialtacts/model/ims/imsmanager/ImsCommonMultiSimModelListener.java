/*
 * Adapts an ImsCommonMultiSimModel to two callback shapes: as an RxJava Consumer it passes each
 * emitted string to notifySim2NetworkSettingChanged, and as an ePDG update listener it calls
 * onSim2EpdgNetworkUpdate.
 */
package com.samsung.android.dialtacts.model.ims.imsmanager;

import com.samsung.android.dialtacts.model.ims.epdg.EpdgModelInterface;

import io.reactivex.rxjava3.functions.Consumer;

public final class ImsCommonMultiSimModelListener implements Consumer, EpdgModelInterface.EpdgUpdateListener {
    public final ImsCommonMultiSimModel model;

    public ImsCommonMultiSimModelListener(ImsCommonMultiSimModel imsCommonMultiSimModel) {
        this.model = imsCommonMultiSimModel;
    }

    @Override // function.Consumer2
    public void accept(Object obj) {
        // The emitted object must be a String, or this cast throws ClassCastException before the
        // model is reached.
        ImsCommonMultiSimModel.notifySim2NetworkSettingChanged(this.model, (String) obj);
    }

    @Override // com.samsung.android.dialtacts.model.ims.epdg.EpdgModelInterface.EpdgUpdateListener
    public void setNetworkValue() {
        ImsCommonMultiSimModel.onSim2EpdgNetworkUpdate(this.model);
    }
}
