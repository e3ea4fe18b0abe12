/*
 * Capability manager type that adds nothing beyond being disposable.
 */
package app.rcs.capability;

import core.lifecycle.Disposable;

public interface CapabilityManager extends Disposable {
}
