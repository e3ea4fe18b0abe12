/*
 * Callable that exposes its setter as a SimpleFunctionDescriptor.
 */
package app.reflect;

public interface Property2 extends CallableLike {
    SimpleFunctionDescriptor getSetter();
}
