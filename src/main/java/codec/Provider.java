package codec;

/**
 * Extends Instances and exposes the shared Singletons instance as a constant.
 */
public interface Provider extends Instances {
    Singletons singletons = Singletons.INSTANCE;
}
