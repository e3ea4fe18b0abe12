package loader

import io.reactivex.rxjava3.functions.Function
import org.reactivestreams.Publisher

/**
 * The contact detail presenter's flatMap step: each change signal of a load path is handed to
 * the path's reload task, whose result is the stream of the reloaded contact. kind names the
 * path (20 raw contact, 23 lookup URI, 24 contact id only, 25 profile); every kind applies its
 * task the same way.
 */
class ContactLoaderTask(
    @JvmField val target: (Any?) -> Any?,
    @JvmField val kind: Int
) : Function<Any, Publisher<Any>> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): Publisher<Any> = target(value) as Publisher<Any>
}
