/*
 * Two singletons built once at class load: a RefinerInstances and a default TypeRefinerDefault.
 */
package app.types2;

public final class RefinerInstances {
    public static final RefinerInstances instance = new RefinerInstances();
    public static final TypeRefinerDefault baseRefiner = new TypeRefinerDefault();
}
