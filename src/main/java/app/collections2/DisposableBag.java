/*
 * Combines the indexed container contract with resource disposal, adding no members.
 */
package app.collections2;

import core.rx.ResourceDisposable;

public interface DisposableBag extends IndexedBag, ResourceDisposable {
}
