/*
 * Runs a suspend extension function `block` on `input` as a hand-built suspend lambda that can be
 * called as a two-argument function of scope and continuation. `invoke` builds a fresh copy bound
 * to the caller's continuation and starts it, and `invokeSuspend` then steps through the `label`
 * states. The file-level suppression is needed to reach internal coroutine members such as
 * `SuspendLambda`, `Result.value` and `throwOnFailure`.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

typealias SuspendFunc<T,R> = suspend T.() -> R
internal class BlockContinuation(
    completion: Continuation<Any?>?,
    private val block: SuspendFunc<Any,Any>,
    private val input: Any
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {
    private var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return BlockContinuation(completion as Continuation<Any?>?, block, input)
    }

    override fun invoke(value: Any?, completion: Any?): Any? {
        // The first argument must be a `CoroutineScope`, or the cast throws. The new copy starts
        // at label 0 with a `Unit` result.
        return (create(value as CoroutineScope, completion as Continuation<*>) as BlockContinuation).invokeSuspend(Result.success(Unit))
    }


    override fun invokeSuspend(result: Result<Any?>): Any? {
        var  value: Any? = result.value
        val cehckSuspend = COROUTINE_SUSPENDED
        // label 0: first run, label 1: resumed after the block suspended
        when(label){
            0->{
                result.throwOnFailure()
                label = 1
                // `label` is set to 1 before the call, so a resume after suspension enters branch
                // 1 and returns the resumed value read into `value` above.
                value = (block as (Any, Continuation<Any?>) -> Any?).invoke(input,this)
               if(value === cehckSuspend){
                   return cehckSuspend
               }
            }
            1->{
                result.throwOnFailure()
            }else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
        return value
    }
}
