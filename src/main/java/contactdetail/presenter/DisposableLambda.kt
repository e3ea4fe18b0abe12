package contactdetail.presenter

import app.rx.subscribers.CallbackSubscriber
import core.rx.ResourceDisposable
import kotlin.jvm.internal.Lambda

/**
 * The value is ignored for every kind. Any invocation disposes the subscriber and ends its
 * subscription.
 */
class DisposableLambda(subscriber: CallbackSubscriber<*>, val kind: Int) : Lambda<Unit>(1), (Any?) -> Unit
{
    // This is the same subscriber, held as a ResourceDisposable.
    val disposable: ResourceDisposable = subscriber
    
    override fun invoke(it: Any?)
    {
        when (this.kind)
        {
            0 ->
            {
                disposable.dispose()
            }
            
            else ->
            {
                disposable.dispose()
            }
        }
    }
}
