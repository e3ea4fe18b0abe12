/*
 * Callable that is also a two-argument Function2 and exposes a ConstructorLike through
 * getConstructor.
 */
package app.reflect;

import kotlin.jvm.functions.Function2;

public interface ConstructorProperty extends CallableLike, Function2 {
    ConstructorLike getConstructor();
}
