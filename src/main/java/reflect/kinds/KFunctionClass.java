/*
 * Shared instance for the KFunction kind, built from the BuiltInNames.kFunction package name and
 * the name KFunction.
 */
package reflect.kinds;

import builtins.BuiltInNames;

import kotlin.reflect.jvm.internal.impl.name.FqName; // naming.ClassMapping: the kind's package name

public final class KFunctionClass extends FunctionClassBase {
    public static final KFunctionClass instance = new KFunctionClass(BuiltInNames.kFunction, "KFunction");

    public KFunctionClass(FqName classMapping, String str) {
        super(classMapping, str);
    }
}
