/*
 * defaultRefiner is set once from createDefaultRefiner, which null-checks
 * TypeRefinerBinding.refiner through getClass() and returns RefinerInstances.baseRefiner.
 */
package app.types2;

public interface TypeRefinerSupport {
    TypeRefinerDefault defaultRefiner = createDefaultRefiner();

    static TypeRefinerDefault createDefaultRefiner() {
        TypeRefinerBinding.refiner.getClass();
        return RefinerInstances.baseRefiner;
    }
}
