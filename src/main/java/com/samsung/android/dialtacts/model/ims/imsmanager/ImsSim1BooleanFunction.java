/*
 * Turns one Boolean into a call on an ImsSim1Manager, with the handler fixed at construction by a
 * mode number, so one class can stand in for three different callbacks.
 */
package com.samsung.android.dialtacts.model.ims.imsmanager;

import kotlin.jvm.functions.Function1;

/* Dispatches a boolean value to one of the manager's handlers, chosen by mode. */
public final class ImsSim1BooleanFunction implements Function1 {
    public final int mode;
    public final ImsSim1Manager manager;

    public ImsSim1BooleanFunction(ImsSim1Manager imsSim1Manager, int mode) {
        this.mode = mode;
        this.manager = imsSim1Manager;
    }

    @Override // callback.ValueCallback
    public final Object invoke(Object obj) {
        int mode = this.mode;
        ImsSim1Manager imsSim1Manager = this.manager;
        Boolean bool = (Boolean) obj;
        // Mode 0 goes to applySimNetworkValue, mode 1 to applyNetworkValue, and any other value,
        // such as 2 or -1, falls through to applyNetworkFlag.
        switch (mode) {
            case 0:
                return ImsSim1Manager.applySimNetworkValue(imsSim1Manager, bool);
            case 1:
                return ImsSim1Manager.applyNetworkValue(imsSim1Manager, bool);
            default:
                return ImsSim1Manager.applyNetworkFlag(imsSim1Manager, bool);
        }
    }
}
