/*
 * Adds nothing to Annotated and only gives the same annotation access a separate name.
 */
package app.reflect;

public interface AnnotationHolder extends Annotated {}
