package contact

import app.Logger2
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

/**
 * Runs one asynchronous Stella SDK call as a blocking Callable (MiviLorAction wraps it in a
 * Single). [call] gets the SDK callback and starts the request; this waits for the callback, then
 * hands the success value to [mapper]. A failed Result is thrown, so the Single fails with it.
 */
class SdkCallTask(
    val source: DeleteContactsContext,
    val call: Function1<Any?, Any?>,
    val name: String,
    val mapper: Function1<Any?, Any?>,
) : Callable<Any?> {
    override fun call(): Any? {
        val latch = CountDownLatch(1)
        var result: Result<String>? = null
        val callback: (Result<String>) -> Unit = {
            result = it
            latch.countDown()
        }
        call.invoke(callback)
        latch.await()
        val value = result!!.getOrElse {
            Logger2.error("MiviLorDataSource", "$name failed - ${it.message}")
            throw it
        }
        return mapper.invoke(value)
    }
}
