/*
 * Keeps a growable int stack in a backing array, with helpers that push groups of three or four
 * values. Triples can be sorted in place; lo and hi are array indexes of a triple's first value.
 */
package app.animation

class IntStack {
    var data: IntArray
    var size: Int = 0

    constructor() {
        data = IntArray(10)
    }

    constructor(capacity: Int, mode: Int) {
        when (mode) {
            2 -> data = IntArray(capacity)
            else -> {
                size = 0
                data = IntArray(capacity)
            }
        }
    }

    fun push(value: Int) {
        if (size >= data.size) {
            // The array doubles when it is full, so the eleventh push on the default 10-slot array
            // grows it to 20.
            data = data.copyOf(data.size * 2)
        }
        data[size++] = value
    }

    /**
     * This reads the top value and lowers size, so callers must ensure size is above 0.
     */
    fun pop(): Int = data[--size]

    fun peekOr(default: Int): Int = if (size - 1 >= 0) data[size - 1] else default

    // Stores the first two values shifted by the third, followed by the third itself.
    fun pushTriple(a: Int, b: Int, c: Int) {
        if (size + 3 >= data.size) {
            data = data.copyOf(data.size * 2)
        }
        // For example, pushTriple(2, 5, 10) stores 12, 15, 10.
        data[size++] = a + c
        data[size++] = b + c
        data[size++] = c
    }

    fun pushQuad(a: Int, b: Int, c: Int, d: Int) {
        if (size + 4 >= data.size) {
            data = data.copyOf(data.size * 2)
        }
        data[size++] = a
        data[size++] = b
        data[size++] = c
        data[size++] = d
    }

    // Quicksort over triples, ordered by their first value and then their second; hi is the pivot triple.
    fun sortTriples(lo: Int, hi: Int) {
        if (lo < hi) {
            // store points at the last triple placed at or below the pivot, and it starts one
            // triple before lo.
            var store = lo - 3
            var cur = lo
            while (cur < hi) {
                val curKey = data[cur]
                val pivotKey = data[hi]
                if (curKey < pivotKey || (curKey == pivotKey && data[cur + 1] <= data[hi + 1])) {
                    store += 3
                    swapTriples(store, cur)
                }
                cur += 3
            }
            // Keys 5, 1, 3 at indexes 0, 3, 6 with hi at 6: only key 1 moves, to index 0. The
            // pivot then swaps into index 3, giving 1, 3, 5, and the recursion covers 0..0 and
            // 6..6.
            swapTriples(store + 3, hi)
            sortTriples(lo, store)
            sortTriples(store + 6, hi)
        }
    }

    fun swapTriples(lo: Int, mid: Int) {
        val tmp = data[lo]
        data[lo] = data[mid]
        data[mid] = tmp
        val tmp1 = data[lo + 1]
        data[lo + 1] = data[mid + 1]
        data[mid + 1] = tmp1
        val tmp2 = data[lo + 2]
        data[lo + 2] = data[mid + 2]
        data[mid + 2] = tmp2
    }
}
