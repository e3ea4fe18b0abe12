package cmc.message

import app.continuity.MessageSetting

/**
 * The RCS side of continuity (CMC) messaging on a secondary device: the RCS mode it may use, the
 * primary device's stored message settings, and whether messaging is on for both devices.
 */
interface MessageRcsModel {
    /**
     * The RCS mode (0 offline, 1 chat, 2 chat with FT HTTP) and the capability feature it needs
     * (a SemCapabilities feature bit).
     */
    fun currentRcsMode(): Pair<Int, Number>

    /** Stores the primary device's message settings. */
    fun setMessageSetting(setting: MessageSetting?)

    fun isMessageOnForBothSdAndPd(): Boolean
}
