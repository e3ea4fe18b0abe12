package app.viewitem

/**
 * One extra option under a communication card (add number, VoLTE message): its option type and the
 * text shown for it.
 */
class ItemOption {
    var type: Int = 0
    var text: String? = null

    override fun toString(): String = "ItemOption(type=$type, text=$text)"
}
