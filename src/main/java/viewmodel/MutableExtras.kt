@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package viewmodel

import androidx.lifecycle.viewmodel.CreationExtras as b_2
import androidx.lifecycle.viewmodel.CreationExtras.Empty as EmptyExtras

/**
 * Creation extras that start out as a copy of [initialExtras].
 */
class MutableExtras(initialExtras: b_2) : b_2() {
    constructor() : this(EmptyExtras)

    init {
        // Entries are copied once, at construction time.
        (this as b_2).map.putAll(initialExtras.map)
    }

    /** The value stored under [key], or null; as lifecycle's MutableCreationExtras.get. */
    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: b_2.Key<T>): T? = (this as b_2).map[key] as T?
}
