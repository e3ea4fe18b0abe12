package app.reflect;

import app.functions.Function1;

/**
 * A member function that can also be invoked as a Function1.
 */
public interface TypeAliasLike extends MemberFunction, Function1 {}
