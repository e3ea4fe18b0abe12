package app.reflect;

import app.functions.Function2;

public interface ConstructorProperty extends CallableLike, Function2 {
    /**
     * Exposes the constructor as a ConstructorLike.
     */
    ConstructorLike getConstructor();
}
