package app.functions.internal;

/**
 * The process-wide registry of app functions. CompositeCallback.getInstance() creates it once
 * (double-checked under a lock) and stores it in {@link #instance}.
 */
public final class FunctionRegistry {
    public static volatile FunctionRegistry instance;

    public FunctionRegistry() {
    }
}
