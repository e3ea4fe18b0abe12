package j50;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Implemented by whatever holds a generated component (the application, activities, fragments):
 * q() returns that component, building it on first use. It is Hilt's GeneratedComponentManager under its
 * obfuscated name: generatedComponent() is q(), so Hilt's managers find the application component through it.
 */
public interface b_2 extends GeneratedComponentManager<Object> {
    Object q();

    @Override
    default Object generatedComponent() {
        return q();
    }
}
