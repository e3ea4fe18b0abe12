package symbology

/**
 * Where a general-purpose field decode stands: the bit position reached and the current
 * encoding (1 numeric, 2 alpha, 3 iso).
 */
class ParsingState(@JvmField var encoding: Int) {
    @JvmField
    var position: Int = 0
}
