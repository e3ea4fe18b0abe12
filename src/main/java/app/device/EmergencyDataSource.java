/*
 * Adds nothing to Disposable; EmergencyModeMonitor implements it.
 */
package app.device;

import core.lifecycle.Disposable;

public interface EmergencyDataSource extends Disposable {
}
