package app.device2;

import core.lifecycle.Disposable;

/** Device capability API — hardware/software feature support queries. */
public interface DeviceCapabilityApi extends Disposable {
}
