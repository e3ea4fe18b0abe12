/*
 * Marker type for SIM models that inherits Disposable's empty dispose default.
 */
package accounttype.model;

import app.lifecycle.Disposable;

public interface SimModel extends Disposable {}
