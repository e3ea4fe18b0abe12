package fielddecode

/** Two decoded digits (10 marks FNC1) and the bit position just after them. */
class NumericResult(@JvmField val position: Int, @JvmField val first: Int, @JvmField val second: Int)
