package fielddecode

/** One decoded character and the bit position just after it. */
class CharResult(@JvmField val value: Char, @JvmField val position: Int)
