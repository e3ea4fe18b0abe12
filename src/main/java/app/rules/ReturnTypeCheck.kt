package app.rules

import app.resolve.ClassResolver
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import descriptors.TypeTable

abstract class ReturnTypeCheck(s: String,

val expectedType: Function1<TypeTable, ClassDescriptor>) : Check {

    /**
     * For example, s = "Unit" gives "must return Unit".
     */
    final override val description: String = "must return " + s

    /**
     * The expected type is resolved through the resolver for this function, so the same rule can
     * yield different classes in different contexts. Return types are compared with == to that
     * class's default type.
     */
    final override fun check(functionDescriptor: FunctionDescriptor): Boolean {
        return functionDescriptor.returnType == expectedType(ClassResolver.resolverFor(functionDescriptor)).defaultType
    }

    final override fun invalidMessage(functionDescriptor: FunctionDescriptor): String? {
        return if (!check(functionDescriptor)) description else null
    }
}
