/*
 * Combines MemberFunction with Function2, a two-argument function, and declares nothing more.
 */
package app.reflect;

import kotlin.jvm.functions.Function2;

public interface ConstructorLike extends MemberFunction, Function2 {}
