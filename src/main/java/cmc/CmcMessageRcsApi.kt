package cmc

import app.continuity.MessageSetting

/**
 * The RCS side of continuity (CMC) messaging, as the cmc copy of CmcMessageRcsModel names it: the
 * RCS mode with the capability feature it needs, and the primary device's stored settings.
 */
interface CmcMessageRcsApi {
    fun getCurrentRcsMode(): Pair<Int, Number>

    fun setMessageSetting(rcsInfo: MessageSetting)
}
