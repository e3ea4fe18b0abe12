package app.peldevan.widget

import reflect.call.Caller2

/**
 * The argument-count check the reflect.call callers run before each call (kotlin-reflect's
 * Caller.checkArguments): one argument per parameter of [caller], else IllegalArgumentException.
 */
fun verifyArguments(caller: Caller2, args: Array<*>) {
    if (caller.parameters.size != args.size) {
        throw IllegalArgumentException(
            "Callable expects " + caller.parameters.size + " arguments, but " + args.size + " were provided."
        )
    }
}
