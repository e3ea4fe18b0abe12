package reflect.kinds;

import builtins.BuiltInNames;

import naming.ClassMapping;

public final class FunctionClass extends FunctionClassBase {
    /**
     * Shared instance pairing the function class mapping with the name "Function".
     */
    public static final FunctionClass instance = new FunctionClass(BuiltInNames.function, "Function");

    public FunctionClass(ClassMapping classMapping, String str) {
        super(classMapping, str);
    }
}
