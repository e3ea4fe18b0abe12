/*
 * Turns one Boolean into a call on an ImsSim2Manager, with the handler chosen at construction by a
 * mode number, so one class serves as three different callbacks.
 */
package com.samsung.android.dialtacts.model.ims.imsmanager;

import kotlin.jvm.functions.Function1;

/* Dispatches a boolean value to one of the manager's handlers, chosen by mode. */
public final class ImsSim2BooleanFunction implements Function1 {
    public final int mode;
    public final ImsSim2Manager manager;

    public ImsSim2BooleanFunction(ImsSim2Manager imsSim2Manager, int mode) {
        this.mode = mode;
        this.manager = imsSim2Manager;
    }

    @Override // callback.ValueCallback
    public final Object invoke(Object obj) {
        int mode = this.mode;
        ImsSim2Manager imsSim2Manager = this.manager;
        Boolean bool = (Boolean) obj;
        // The mapping differs from the SIM 1 class: mode 0 goes to applyNetworkValue, mode 1 to
        // applyNetworkValueOnSubscribe, and any other value, such as 2, to applySimNetworkValue.
        switch (mode) {
            case 0:
                return ImsSim2Manager.applyNetworkValue(imsSim2Manager, bool);
            case 1:
                return ImsSim2Manager.applyNetworkValueOnSubscribe(imsSim2Manager, bool);
            default:
                return ImsSim2Manager.applySimNetworkValue(imsSim2Manager, bool);
        }
    }
}
