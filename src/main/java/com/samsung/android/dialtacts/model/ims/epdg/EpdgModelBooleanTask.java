/*
 * Adapts EpdgModel to a Kotlin one-argument function: invoke unboxes a Boolean and passes it to
 * onSim1EpdgStatusChanged for index 0, or to onSim2EpdgStatusChanged for any other index.
 */
package com.samsung.android.dialtacts.model.ims.epdg;

import kotlin.jvm.functions.Function1;

public final class EpdgModelBooleanTask implements Function1 {
    public final int index;
    public final EpdgModel model;

    public EpdgModelBooleanTask(EpdgModel epdgModel, int index) {
        this.index = index;
        this.model = epdgModel;
    }

    @Override
    public final Object invoke(Object value) {
        int taskIndex = this.index;
        // A non-Boolean argument throws ClassCastException, and null throws NullPointerException
        // during unboxing.
        boolean booleanValue = ((Boolean) value).booleanValue();
        EpdgModel epdgModel = this.model;
        switch (taskIndex) {
            case 0:
                return EpdgModel.onSim1EpdgStatusChanged(epdgModel, booleanValue);
            default:
                return EpdgModel.onSim2EpdgStatusChanged(epdgModel, booleanValue);
        }
    }
}
