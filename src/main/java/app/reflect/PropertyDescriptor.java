/*
 * SimpleFunctionDescriptor that is also a two-argument Function2 and adds no members.
 */
package app.reflect;

import kotlin.jvm.functions.Function2;

public interface PropertyDescriptor extends SimpleFunctionDescriptor, Function2 {}
