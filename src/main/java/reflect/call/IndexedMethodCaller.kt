package reflect.call

import app.peldevan.widget.verifyArguments
import java.lang.reflect.Method
import java.lang.reflect.Modifier

/**
 * A [MethodCallerBase] whose [kind] selects how the arguments of a call are passed:
 *
 * - `0`: the first argument is the instance receiver, the remaining ones are
 *   passed to the method.
 * - `1`: the first argument is checked with [checkInstance] and dropped, the
 *   remaining ones are passed without a receiver.
 * - any other value: all arguments are passed without a receiver.
 */
internal class IndexedMethodCaller(
    method: Method,
    private val kind: Int,
) : MethodCallerBase(method, if (kind == 1) true else !Modifier.isStatic(method.modifiers)) {
    override fun call(args: Array<Any?>): Any? = when(kind) {
        0 -> {
            verifyArguments(this, args)
            val instance = args[0]
            // The first argument becomes the receiver and is taken out, so the method gets only
            // the rest; with one argument it gets none.
            invokeMethod(
                args = if (args.size <= 1)
                    emptyArray()
                else
                    args.copyOfRange(1, args.size),
                receiver = instance,
            )
        }
        // With kind 1 the base is built with a receiver, so the declaring class is the receiver
        // class even for a static method. The first argument is only checked, never passed.
        1 -> {
            verifyArguments(this, args)
            checkInstance(args.first())
            invokeMethod(
                args = if (args.size <= 1)
                    emptyArray()
                else args.copyOfRange(1, args.size),
                receiver = null,
            )
        }
        else -> {
            verifyArguments(this, args)
            // Every argument goes to the method unchanged, with no receiver.
            invokeMethod(args, null)
        }
    }
}
