package reflect.kinds;

import builtins.BuiltInNames;

import naming.ClassMapping;

public final class KSuspendFunctionClass extends FunctionClassBase {
    /**
     * Shared instance; it uses the kFunction mapping with the name "KSuspendFunction".
     */
    public static final KSuspendFunctionClass instance = new KSuspendFunctionClass(BuiltInNames.kFunction, "KSuspendFunction");

    public KSuspendFunctionClass(ClassMapping classMapping, String str) {
        super(classMapping, str);
    }
}
