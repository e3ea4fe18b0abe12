/*
 * A Disposable that declares no members and holds no state.
 */
package app.wrap;

import app.lifecycle.Disposable;

public final class EmptyHolder implements Disposable {
}
