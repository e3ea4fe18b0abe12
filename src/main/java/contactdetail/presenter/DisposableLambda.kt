/*
 * Disposes the wrapped subscriber when invoked and ignores the argument; kind makes no difference,
 * since both branches call dispose.
 */
package contactdetail.presenter

import io.reactivex.rxjava3.internal.subscribers.LambdaSubscriber
import io.reactivex.rxjava3.disposables.Disposable
import kotlin.jvm.internal.Lambda

class DisposableLambda(subscriber: LambdaSubscriber<*>, val kind: Int) : Lambda<Unit>(1), (Any?) -> Unit
{
    // This is the same subscriber, held as a Disposable.
    val disposable: Disposable = subscriber
    
    override fun invoke(it: Any?)
    {
        when (this.kind)
        {
            0 ->
            {
                // Disposing cancels the subscription, so the subscriber receives no further
                // values.
                disposable.dispose()
            }
            
            else ->
            {
                disposable.dispose()
            }
        }
    }
}
