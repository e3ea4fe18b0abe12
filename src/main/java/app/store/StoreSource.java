/*
 * Store-side marker interface that adds no members beyond Disposable.
 */
package app.store;

import app.lifecycle.Disposable;

public interface StoreSource extends Disposable {
}
