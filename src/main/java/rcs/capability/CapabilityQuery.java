/*
 * Declares no members of its own; it only extends Disposable.
 */
package rcs.capability;

import app.lifecycle.Disposable;

public interface CapabilityQuery extends Disposable {
}
