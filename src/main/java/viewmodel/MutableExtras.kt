@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package viewmodel

import androidx.lifecycle.viewmodel.CreationExtras as b_2

/**
 * Creation extras that start out as a copy of [initialExtras].
 */
class MutableExtras(initialExtras: b_2) : b_2() {
    constructor() : this(EmptyExtras.instance)

    init {
        // Entries are copied once, at construction time.
        this.map.putAll(initialExtras.map)
    }
}
