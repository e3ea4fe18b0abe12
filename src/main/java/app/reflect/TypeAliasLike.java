/*
 * MemberFunction that is also a one-argument Function1 and adds no members.
 */
package app.reflect;

import kotlin.jvm.functions.Function1;

public interface TypeAliasLike extends MemberFunction, Function1 {}
