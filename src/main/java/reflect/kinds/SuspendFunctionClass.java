/*
 * Shared instance for the SuspendFunction kind, passing BuiltInNames.suspendFunction and the name
 * SuspendFunction to FunctionClassBase.
 */
package reflect.kinds;

import builtins.BuiltInNames;

import kotlin.reflect.jvm.internal.impl.name.FqName; // naming.ClassMapping: the kind's package name

public final class SuspendFunctionClass extends FunctionClassBase {
    public static final SuspendFunctionClass instance = new SuspendFunctionClass(BuiltInNames.suspendFunction, "SuspendFunction");

    public SuspendFunctionClass(FqName classMapping, String str) {
        super(classMapping, str);
    }
}
