package app.sim

/**
 * A value split in two at its first comma, as DialerHelper.parseCommaPair reads the CSC
 * call-intercept entries ("number, ..."): simSlot holds the part before the comma and simPlmn the
 * rest, both trimmed. The kind and flag given at construction are kept as passed.
 */
class VelvoLiaPair(@JvmField val kind: Int, @JvmField val flag: Boolean) {
    @JvmField
    var simSlot: Any? = null

    @JvmField
    var simPlmn: Any? = null
}
