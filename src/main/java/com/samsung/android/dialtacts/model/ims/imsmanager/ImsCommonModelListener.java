/*
 * Adapts an ImsCommonModel to two callback shapes: as an RxJava Consumer it passes each emitted
 * string to notifyNetworkSettingChanged, and as an ePDG update listener it calls
 * onEpdgNetworkUpdate.
 */
package com.samsung.android.dialtacts.model.ims.imsmanager;

import com.samsung.android.dialtacts.model.ims.epdg.EpdgModelInterface;

import io.reactivex.rxjava3.functions.Consumer;

public final class ImsCommonModelListener implements Consumer, EpdgModelInterface.EpdgUpdateListener {
    public final ImsCommonModel model;

    public ImsCommonModelListener(ImsCommonModel imsCommonModel) {
        this.model = imsCommonModel;
    }

    @Override // function.Consumer2
    public void accept(Object obj) {
        // The source must emit Strings; any other type makes this cast throw ClassCastException
        // inside accept.
        ImsCommonModel.notifyNetworkSettingChanged(this.model, (String) obj);
    }

    @Override // com.samsung.android.dialtacts.model.ims.epdg.EpdgModelInterface.EpdgUpdateListener
    public void setNetworkValue() {
        ImsCommonModel.onEpdgNetworkUpdate(this.model);
    }
}
