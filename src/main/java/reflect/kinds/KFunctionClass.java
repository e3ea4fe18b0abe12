package reflect.kinds;

import builtins.BuiltInNames;

import naming.ClassMapping;

public final class KFunctionClass extends FunctionClassBase {
    /**
     * Shared instance pairing the kFunction mapping with the name "KFunction".
     */
    public static final KFunctionClass instance = new KFunctionClass(BuiltInNames.kFunction, "KFunction");

    public KFunctionClass(ClassMapping classMapping, String str) {
        super(classMapping, str);
    }
}
