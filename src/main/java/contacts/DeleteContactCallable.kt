package contacts

import app.data.ContactDeleter
import java.util.concurrent.Callable

/**
 * The first step of deleting one raw contact from the detail screen: kind 0 gives the raw
 * contact's Uri, which DeleteContactFunction then deletes.
 */
class DeleteContactCallable(val rawContactId: Long, val deleter: ContactDeleter, val kind: Int) : Callable<Any> {
    override fun call(): Any = when (kind) {
        0 -> deleter.getRawContactUri(rawContactId, false)
        else -> throw IllegalArgumentException("DeleteContactCallable kind $kind")
    }
}
