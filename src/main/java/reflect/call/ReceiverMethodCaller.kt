package reflect.call

import app.peldevan.widget.verifyArguments
import java.lang.reflect.Method
import java.lang.reflect.Type

/**
 * A [MemberCallerBase] which always extracts an instance receiver from
 * the first arguments passed as arguments in a call, and invokes on the
 * remaining arguments.
 */
internal class ReceiverMethodCaller(
    method: Method,
    parameterTypes: List<Type>,
) : MemberCallerBase(method, parameterTypes) {
    override fun call(args: Array<Any?>): Any? {
        verifyArguments(this, args)
        // The first argument is always the receiver. With one argument the method gets an empty
        // array, and a void result stays null.
        val instance = args[0]
        val instanceArgs = if (args.size <= 1)
            emptyArray()
        else args.copyOfRange(1, args.size)
        return member.invoke(instance, *instanceArgs)
    }
}
