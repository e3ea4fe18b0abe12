package contacts

import android.net.Uri
import app.data.ContactDeleter

/**
 * The second step of deleting one raw contact: kind 0 deletes the Uri it is given (all of it, no
 * selection) and gives the single of whether anything was deleted, for a flatMap.
 */
class DeleteContactFunction(val isProfile: Boolean, val deleter: ContactDeleter, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> deleter.deleteContact(value as Uri?, null, isProfile)
        else -> throw IllegalArgumentException("DeleteContactFunction kind $kind")
    }
}
