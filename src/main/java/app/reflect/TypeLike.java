/*
 * Annotated marker type, returned by KCallable.getReturnType.
 */
package app.reflect;

public interface TypeLike extends Annotated {}
