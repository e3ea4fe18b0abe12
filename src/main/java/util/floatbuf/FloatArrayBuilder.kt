/*
 * A growable float buffer. ensureCapacity doubles the backing array, or uses the requested size
 * when doubling falls short, and toArray copies out the first size values.
 */
package util.floatbuf

class FloatArrayBuilder : SizedBuilder() {
    var data = FloatArray(0)
    var size = 0

    override fun ensureCapacity(minCapacity: Int) {
        if (data.size < minCapacity) {
            // 1. 获取当前实际物理容量
            val oldCapacity = data.size
            var newCapacity = oldCapacity * 2

            // 2. 处理边界（初始为 0 的情况）
            if (newCapacity < minCapacity) {
                newCapacity = minCapacity
            }

            data = data.copyOf(newCapacity)
        }
    }

    override fun toArray(): FloatArray = data.copyOf(size)
    override fun size(): Int = size
}
