package app.spam.data;

import app.lifecycle.Disposable;

/**
 * Declares no methods of its own beyond Disposable.
 */
public interface GalsaLioSource
extends Disposable {
}
