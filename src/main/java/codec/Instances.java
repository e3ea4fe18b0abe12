/*
 * Exposes a shared Factory, read after forcing Provider's singleton field to initialize.
 */
package codec;

public interface Instances {
    Factory factory = createFactory();

    static Factory createFactory() {
        Provider.singletons.getClass();
        return Singletons.FACTORY;
    }
}
