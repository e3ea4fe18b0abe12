package phrases

/**
 * One call-message phrase. type tells where it came from (2 = stored preference), category the
 * list it belongs to, and edited whether the user changed it.
 */
class Phrase(@JvmField val type: Int, @JvmField var edited: Boolean) {
    @JvmField
    var text: String? = null
    @JvmField
    var category: Int = 0
}
