/*
 * A marker interface for device capability objects that can be disposed.
 */
package device;

import app.lifecycle.Disposable;

public interface DeviceCapability extends Disposable {
}
