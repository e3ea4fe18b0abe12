package j50;

/**
 * Implemented by whatever holds a generated component (the application, activities, fragments):
 * q() returns that component, building it on first use.
 */
public interface b_2 {
    Object q();
}
