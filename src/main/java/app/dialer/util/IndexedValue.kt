/*
 * One element together with its position, as produced by IndexedIterator in mode 0.
 */
package app.dialer.util

data class IndexedValue(
    val index: Int,
    val value: Any?,
)
