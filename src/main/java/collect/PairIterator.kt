/*
 * Walks a trie node's buffer, where keys and values alternate. Each pair is returned as a mutable
 * map entry that also carries the parent builder iterator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package collect

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.MutableMapEntry
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMapBuilderEntriesIterator
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.TrieNodeBaseIterator

internal class PairIterator(parentIterator: PersistentHashMapBuilderEntriesIterator<Any?, Any?>) : TrieNodeBaseIterator<Any?, Any?, Any>() {
    /**
     * Passed into every entry this iterator creates.
     */
    val parentIterator: PersistentHashMapBuilderEntriesIterator<Any?, Any?>

    init {
        this.parentIterator = parentIterator
    }

    // Keys and values sit side by side in the array, so each step consumes two slots.
    override operator fun next(): Any {
        // Starting from index 4, it returns the entry for buffer[4] and buffer[5] and leaves index
        // at 6.
        val index: Int = this.index
        this.index = index + 2
        return MutableMapEntry(parentIterator, buffer[index], buffer[index + 1])
    }
}
