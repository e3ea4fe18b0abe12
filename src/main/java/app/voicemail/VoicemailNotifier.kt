package app.voicemail

import android.content.Context
import android.telecom.TelecomManager
import app.Logger2
import com.samsung.android.telecom.SemPhoneAccount

/**
 * What the phone account model holds its account list source as (app.telecom.account
 * PhoneAccountModel takes it, the factories' kind 16 builds it).
 */
interface VoicemailNotifierSource

/**
 * The phone accounts the device can call with, as the vendor telecom lists them: each
 * call-capable account with its package, component and its place in telecom's order.
 */
class VoicemailNotifier(private val context: Context) : VoicemailNotifierSource {

    constructor() : this(Logger2.getAppContext())

    /**
     * The call-capable accounts in the order telecom returns them; that position is the order.
     * Without a telecom service the list is empty.
     */
    fun getSemPhoneAccounts(): List<SemPhoneAccount> {
        val telecomManager = context.getSystemService(TelecomManager::class.java) ?: return emptyList()
        return telecomManager.callCapablePhoneAccounts.mapIndexed { index, handle -> SemPhoneAccount(handle, index) }
    }

    companion object {
        @JvmStatic
        fun create(): VoicemailNotifier = VoicemailNotifier()
    }
}
