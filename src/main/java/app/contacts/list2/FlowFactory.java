/*
 * Each invoke builds a new CarrierRoamingNtnModeCallback for the presenter. Kind 0 passes 0 as its
 * first argument, and any other kind passes 1.
 */
package app.contacts.list2;

import kotlin.jvm.functions.Function0;

import dialpad4.CarrierRoamingNtnModeCallback;

public final class FlowFactory implements Function0 {
    public final int kind;
    public final ContactListPresenter presenter;

    public FlowFactory(ContactListPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new CarrierRoamingNtnModeCallback(0, 1, this.presenter);
            default:
                return new CarrierRoamingNtnModeCallback(1, 1, this.presenter);
        }
    }
}
