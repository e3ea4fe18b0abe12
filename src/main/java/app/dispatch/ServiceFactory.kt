package app.dispatch

import com.samsung.android.dialtacts.model.data.ContactInfo
import java.util.function.Supplier

/**
 * Creates one of several services, selected by [kind], from the single [source] object.
 */
class ServiceFactory(@JvmField val kind: Int, @JvmField val source: Any?) : Supplier<Any?> {

    /**
     * Each kind casts source to its own type, so a mismatched source throws ClassCastException;
     * every kind above 10 builds the capability model.
     */
    override fun get(): Any? {
        val kind = this.kind
        val source = this.source
        when (kind) {
            // The contact's lookup key, read on first use (ContactListItem's lookupInfo).
            7 -> return (source as ContactInfo).getLookupKey()
            else -> throw IllegalArgumentException("no service of kind $kind")
        }
    }
}
