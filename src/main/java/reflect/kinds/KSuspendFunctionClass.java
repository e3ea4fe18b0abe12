/*
 * Shared instance for the KSuspendFunction kind; it uses the same BuiltInNames.kFunction package
 * as KFunctionClass and differs only by its name.
 */
package reflect.kinds;

import builtins.BuiltInNames;

import kotlin.reflect.jvm.internal.impl.name.FqName; // naming.ClassMapping: the kind's package name

public final class KSuspendFunctionClass extends FunctionClassBase {
    public static final KSuspendFunctionClass instance = new KSuspendFunctionClass(BuiltInNames.kFunction, "KSuspendFunction");

    public KSuspendFunctionClass(FqName classMapping, String str) {
        super(classMapping, str);
    }
}
