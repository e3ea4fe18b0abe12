package app.value

import descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.types.TypeProjection

class StringValue(value: Any) : TypedValue2(value) {
    override fun resolveType(module: ModuleDescriptor): TypeProjection {
        return module.builtIns.stringType
    }

    override fun toString(): String {
        // No escaping is done; a value that is not a String throws ClassCastException.
        return "\"${value as String}\""
    }
}
