package reflect.call

import app.peldevan.widget.verifyArguments
import java.lang.reflect.Method

/**
 * A [MemberCallerBase] which calls the method on the bound [instance] and
 * arguments passed through a call to [call].
 */
internal class InstanceMethodCaller(
    method: Method,
    private val instance: Any?,
) : MemberCallerBase(method, emptyList()), Caller {
    override fun call(args: Array<Any?>): Any? {
        verifyArguments(this, args)
        // The result is returned as is, so a void method yields null, not Unit as in
        // MethodCallerBase.
        return member.invoke(instance, *args)
    }
}
