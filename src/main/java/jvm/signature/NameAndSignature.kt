/*
 * Holds a JVM method's owning class internal name, method name, parameter and return descriptors,
 * and joins them into descriptor, as in a/B.foo(I)V.
 */
package jvm.signature

import kotlin.reflect.jvm.internal.impl.name.Name

data class NameAndSignature(
    val classInternalName: String,
    val name: Name,
    val parameters: String,
    val returnType: String
) {
    val descriptor: String = classInternalName + "." + name + "(" + parameters + ")" + returnType
}
