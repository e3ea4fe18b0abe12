/*
 * Adapts one ImsCommonModel to two callback shapes: as an EpdgUpdateListener it forwards ePDG
 * updates to onEpdgUpdate, and as an RxJava Consumer it passes each emitted item, cast to String,
 * to notifyNetworkSettingChanged.
 */
package com.samsung.android.dialtacts.model.ims.imsmanager;

import com.samsung.android.dialtacts.model.ims.epdg.EpdgModelInterface;

import io.reactivex.rxjava3.functions.Consumer;

public final class ImsCommonModelEpdgListener implements EpdgModelInterface.EpdgUpdateListener, Consumer {
    public final ImsCommonModel model;

    public ImsCommonModelEpdgListener(ImsCommonModel imsCommonModel) {
        this.model = imsCommonModel;
    }

    @Override
    public void setNetworkValue() {
        ImsCommonModel.onEpdgUpdate(this.model);
    }

    @Override
    public void accept(Object obj) {
        // The cast requires the upstream source to emit Strings, and any other type fails here
        // with ClassCastException.
        ImsCommonModel.notifyNetworkSettingChanged(this.model, (String) obj);
    }
}
