package reflect.call

import app.peldevan.widget.verifyArguments
import java.lang.reflect.Method
import reflect.call.Caller2 as Caller

/**
 * A [MethodCallerBase] which prepends the bound [boundReceiverComponents] to the
 * arguments of each call and invokes the method without a receiver. The parameter
 * types of the bound components are dropped from the expected parameter types.
 */
internal class BoundMethodCaller(
    method: Method,
    private val boundReceiverComponents: Array<Any?>,
) : MethodCallerBase(
    method,
    false,
    method.genericParameterTypes.drop(boundReceiverComponents.size).toTypedArray(),
), Caller {
    override fun call(args: Array<Any?>): Any? {
        verifyArguments(this, args)
        // The bound components come first and fill the leading parameters whose types the
        // constructor dropped. The caller's arguments follow in order.
        val concatenatedArgs = arrayOf(*boundReceiverComponents, *args)
        return invokeMethod(concatenatedArgs, null)
    }
}
