/*
 * Adds to TypeRefinerSupport a constant that points at the shared RefinerInstances singleton.
 */
package app.types2;

public interface TypeRefinerBinding extends TypeRefinerSupport {
    public static final RefinerInstances refiner = RefinerInstances.instance;
}
