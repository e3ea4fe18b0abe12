/*
 * Fixed set of three constants: INSTANCE, EXTENSION_RECEIVER and VALUE.
 */
package app.reflect;

public enum ParameterKind {
    INSTANCE,
    EXTENSION_RECEIVER,
    VALUE;
}
