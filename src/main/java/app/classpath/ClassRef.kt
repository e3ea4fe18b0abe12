/*
 * Pairs a Java class with its ClassId, but identity and hashing come from the Java class alone.
 */
package app.classpath

import kotlin.reflect.jvm.internal.impl.name.ClassId
import app.regex.StringUtils

class ClassRef(
    val javaClass: Class<*>,
    val classId: ClassId
) {
    fun getClassFileName(): String = StringUtils.replaceChar(javaClass.name, '.', '/') + ".class"

    override fun equals(other: Any?): Boolean {
        // classId is ignored, so two refs for the same class but with different ids are equal,
        // consistent with hashCode.
        if (other is ClassRef) {
            val otherClass = other.javaClass
            if (javaClass == otherClass) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int = javaClass.hashCode()

    override fun toString(): String {
        return ClassRef::class.java.name + ": " + javaClass
    }
}
