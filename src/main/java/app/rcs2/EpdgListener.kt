package app.rcs2

import app.Logger2
import channels.BufferChannel
import com.samsung.android.ims.SemEpdgListener

/**
 * Listener for handling EPDG (Evolved Packet Data Gateway) events
 */
class EpdgListener constructor(

    private val callback: BufferChannel,
) : SemEpdgListener {
    /**
     * Every availability callback emits true on the channel. The available flag and the slot index
     * only reach the log.
     */
    override fun onEpdgAvailable(simSlotIndex: Int, available: Boolean, apnType: Int) {
        callback.emit(true)
        Logger2.debug(TAG, "onEpdgAvailable $simSlotIndex, isAvailable $available ")
    }

    /**
     * The remaining callbacks do nothing, so only availability events reach the channel.
     */
    override fun onEpdgShowPopup(simSlotIndex: Int, apnType: Int) {
        // Empty implementation for required override
    }

    override fun onHandoverResult(simSlotIndex: Int, i: Int, i1: Int, apnType: String) {
        // Empty implementation for required override
    }

    override fun onIpsecConnection(simSlotIndex: Int, apnType: String, i: Int, i1: Int) {
        // Empty implementation for required override
    }

    override fun onIpsecDisconnection(simSlotIndex: Int, apnType: String) {
        // Empty implementation for required override
    }

    private companion object {
        private const val TAG = "RCS-EpdgDataSource"
    }
}
