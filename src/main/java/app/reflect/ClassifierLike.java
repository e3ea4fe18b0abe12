/*
 * Combines CallableLike with Function0, a zero-argument function, and adds no methods.
 */
package app.reflect;

import kotlin.jvm.functions.Function0;

public interface ClassifierLike extends CallableLike, Function0 {}
