/*
 * A callable over SparseBitSet whose invoke does nothing for any variant; the companion holds one
 * instance built with 0 and one with 1.
 */
package dialpad.cmctoggle

class BitSetConsumer(private val variant: Int) : (SparseBitSet) -> Unit {

    override fun invoke(bits: SparseBitSet) {
        when (variant) {
            0 -> Unit
            else -> Unit
        }
    }

    companion object {
        val IGNORED_ZERO = BitSetConsumer(0)
        val IGNORED_ONE = BitSetConsumer(1)
    }
}
