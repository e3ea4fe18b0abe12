@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package viewmodel

import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Creation extras that start out as a copy of [initialExtras].
 */
class MutableExtras(initialExtras: CreationExtras) : CreationExtras() {
    constructor() : this(CreationExtras.Empty)

    init {
        // Entries are copied once, at construction time.
        (this as CreationExtras).map.putAll(initialExtras.map)
    }

    /** The value stored under [key], or null; as lifecycle's MutableCreationExtras.get. */
    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: CreationExtras.Key<T>): T? = (this as CreationExtras).map[key] as T?
}
