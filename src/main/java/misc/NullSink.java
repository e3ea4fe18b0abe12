/*
 * A Disposable implementation that adds no members of its own.
 */
package misc;

import core.lifecycle.Disposable;

public final class NullSink implements Disposable {
}
