package collect

import G.b_2
import G.g_2
import G.n_2

class PairIterator(parentIterator: g_2) : n_2() {
    val parentIterator: g_2

    init {
        this.parentIterator = parentIterator
    }

    // Keys and values sit side by side in the array, so each step consumes two slots.
    override operator fun next(): Any {
        val index: Int = this.o
        this.o = index + 2
        return b_2(parentIterator, m.get(index), m.get(index + 1))
    }
}
