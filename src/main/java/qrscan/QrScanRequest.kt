package qrscan

import java.io.Serializable

/**
 * A QR scan the contact list started and waits for (request code 7): kept across the list's
 * recreation in its saved state.
 */
class QrScanRequest(@JvmField val requestCode: Int, @JvmField val callerActivityType: Int) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
