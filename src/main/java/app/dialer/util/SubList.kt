/*
 * Read-only window from fromIndex up to, but not including, toIndex over another read-only list;
 * reads pass straight through without copying.
 */
package app.dialer.util

import app.common.util.HashUtils
import preconditions.Base
import java.util.RandomAccess

class SubList(
    private val list: AbstractReadOnlyList,
    private val fromIndex: Int,
    toIndex: Int,
) : AbstractReadOnlyList(), RandomAccess {

    private val rangeSize: Int

    init {
        Base.checkRange(fromIndex, toIndex, list.size2())
        this.rangeSize = toIndex - fromIndex
    }

    override fun size2(): Int {
        return rangeSize
    }

    override fun get(index: Int): Any? {
        // With fromIndex 2 and toIndex 5, rangeSize is 3: get(0) reads list.get(2), and get(3)
        // throws.
        if (index < 0 || index >= rangeSize) {
            throw IndexOutOfBoundsException(
                HashUtils.format(index, rangeSize, "index: ", ", size: "),
            )
        }
        return list.get(fromIndex + index)
    }
}
