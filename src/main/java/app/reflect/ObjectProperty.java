/*
 * One-argument property whose get reads a value from a receiver object and whose getGetter returns
 * a TypeAliasLike.
 */
package app.reflect;

import kotlin.jvm.functions.Function1;

public interface ObjectProperty extends CallableLike, Function1 {
    TypeAliasLike getGetter();

    Object get(Object obj);
}
