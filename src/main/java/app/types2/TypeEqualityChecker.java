/*
 * Single-method test of whether two TypeConstructor values count as equal.
 */
package app.types2;

import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;

public interface TypeEqualityChecker {
    boolean areEqual(TypeConstructor a, TypeConstructor b);
}
