/*
 * Final class with an empty body that only names Disposable as its interface.
 */
package stub;

import app.lifecycle.Disposable;

public final class NoOpRoamingHandler implements Disposable {
}
