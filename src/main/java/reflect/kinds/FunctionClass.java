/*
 * Shared instance for the plain Function kind, built from the BuiltInNames.function package name
 * and the name Function.
 */
package reflect.kinds;

import builtins.BuiltInNames;

import kotlin.reflect.jvm.internal.impl.name.FqName; // naming.ClassMapping: the kind's package name

public final class FunctionClass extends FunctionClassBase {
    public static final FunctionClass instance = new FunctionClass(BuiltInNames.function, "Function");

    public FunctionClass(FqName classMapping, String str) {
        super(classMapping, str);
    }
}
