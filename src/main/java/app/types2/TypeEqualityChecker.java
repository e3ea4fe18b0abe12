package app.types2;

import types.TypeKey;

/**
 * Compares TypeKey values, such as those returned by getTypeConstructor.
 */
public interface TypeEqualityChecker {
    boolean areEqual(TypeKey a, TypeKey b);
}
