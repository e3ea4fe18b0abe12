package app.device2;

import core.lifecycle.Disposable;

/** Device capability API — hardware/software feature support queries. */
public interface DeviceCapabilityApi extends Disposable {

    /**
     * Whether a video call may be placed on a chosen SIM of several (the expand row's video button
     * then asks for the contact's SIM slot). No dual video call check exists in this app, so none
     * is offered: the call goes out on the default slot.
     */
    default boolean isDualVideoCallSupported() {
        return false;
    }
}
