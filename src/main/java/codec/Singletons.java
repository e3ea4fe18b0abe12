/*
 * Holds the shared Singletons instance and Factory, both created when the class initializes.
 */
package codec;

public final class Singletons {
    public static final Singletons INSTANCE = new Singletons();
    public static final Factory FACTORY = new Factory();
}
