/*
 * A constant value holding a string: its type is the module's built-in String type, and its text
 * form wraps the value in double quotes, so abc prints as "abc".
 */
package app.value

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue

/** kotlin-reflect's constant-value base (resolve.constants.ConstantValue), under the name this copy uses. */
private typealias TypedValue2 = ConstantValue<Any>

class StringValue(value: Any) : TypedValue2(value) {
    override fun getType(module: ModuleDescriptor): KotlinType {
        return module.builtIns.stringType
    }

    override fun toString(): String {
        // The cast throws if the held value is not a String.
        return "\"${value as String}\""
    }
}
