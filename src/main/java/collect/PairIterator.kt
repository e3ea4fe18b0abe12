@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package collect

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.MutableMapEntry as b_2
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMapBuilderEntriesIterator as g_2
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.TrieNodeBaseIterator as n_2

internal class PairIterator(parentIterator: g_2<Any?, Any?>) : n_2<Any?, Any?, Any>() {
    val parentIterator: g_2<Any?, Any?>

    init {
        this.parentIterator = parentIterator
    }

    // Keys and values sit side by side in the array, so each step consumes two slots.
    override operator fun next(): Any {
        val index: Int = this.index
        this.index = index + 2
        return b_2(parentIterator, buffer[index], buffer[index + 1])
    }
}
