/*
 * Contract for the key-string model that adds nothing beyond Disposable cleanup.
 */
package app.keystring.model;

import app.lifecycle.Disposable;

public interface KeyStringContract extends Disposable {
}
