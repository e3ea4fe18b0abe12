package imtype

/**
 * Reads back the IM type names that the profile backup writes (ProfileSaveHelper and
 * ProfileDiffHelper map Im.PROTOCOL_* to these names): the inverse of that mapping. A name that
 * mapping never writes, and the empty name it writes for unlisted protocols, give null, so such a
 * row never matches a protocol.
 */
object ImTypeParser {
    @JvmStatic
    fun parseProtocol(type: String?): Int? = when (type) {
        "custom" -> -1
        "AIM" -> 0
        "windowsLive" -> 1
        "yahoo" -> 2
        "skype" -> 3
        "QQ" -> 4
        "hangouts" -> 5
        "ICQ" -> 6
        "jabber" -> 7
        "whatsApp" -> 9
        "facebook" -> 10
        else -> null
    }
}
