package reflect.call

import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.Type

/**
 * A shared superclass for [Caller] implementations that invoke a [Method].
 * When [hasReceiver] is set, the method's declaring class is used as the receiver class.
 */
internal abstract class MethodCallerBase(
    method: Method,
    hasReceiver: Boolean = !Modifier.isStatic(method.modifiers),
    parameterTypes: Array<Type> = method.genericParameterTypes,
) : CallerBase(
    method,
    method.genericReturnType,
    if (hasReceiver) method.declaringClass else null,
    parameterTypes,
) {
    /**
     * Flag to check if the corresponding method returns `void`.
     */
    private val returnsUnit: Boolean = method.genericReturnType == Void.TYPE

    /**
     * Void methods come back from Method.invoke as null, so the result is swapped for Unit to give
     * Kotlin callers Unit instead of null.
     */
    fun invokeMethod(args: Array<Any?>, receiver: Any?): Any? {
        val result = (member as Method).invoke(receiver, *args)
        return if (returnsUnit) Unit else result
    }
}
