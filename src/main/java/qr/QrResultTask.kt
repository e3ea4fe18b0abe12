package qr

import android.content.Intent
import start.ContactListStartActivityHelper

/**
 * Hands a QR scan result to the list's start helper once the screen can show it. kind is the
 * owner's variant (2 for the embedded contact list).
 */
class QrResultTask(
    @JvmField val helper: ContactListStartActivityHelper,
    @JvmField val kind: Int,
    @JvmField val intent: Intent
) : Runnable {
    override fun run() {
        helper.handleQrResult(intent)
    }
}
