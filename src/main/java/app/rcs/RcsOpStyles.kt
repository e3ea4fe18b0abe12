package app.rcs

/**
 * IMS operator styles (CscFeatureUtil.getImsOpStyle) grouped by how their RCS capability checks are
 * made. [idCheckStyles]: the styles that ask the capability of a saved contact by its contact id
 * instead of by each of its numbers (NetworkHelper.checkCapability). No operator style in this tree
 * is named as one, so every saved contact is checked number by number.
 */
object RcsOpStyles {
    @JvmField
    val idCheckStyles: Set<String?> = emptySet()
}
