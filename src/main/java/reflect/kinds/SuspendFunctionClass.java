package reflect.kinds;

import builtins.BuiltInNames;

import naming.ClassMapping;

public final class SuspendFunctionClass extends FunctionClassBase {
    /**
     * Shared instance pairing the suspendFunction mapping with the name "SuspendFunction".
     */
    public static final SuspendFunctionClass instance = new SuspendFunctionClass(BuiltInNames.suspendFunction, "SuspendFunction");

    public SuspendFunctionClass(ClassMapping classMapping, String str) {
        super(classMapping, str);
    }
}
