package telecom

import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager

/**
 * The phone accounts as the telecom service knows them (TelecomDataSource reads them from
 * TelecomManager).
 */
interface CmcModel {
    fun getTelecomManager(): TelecomManager

    /** The call-capable account whose id matches the SIM's ICC id, or null. */
    fun findPhoneAccountHandle(activeSimIccId: String): PhoneAccountHandle?

    /** The call-capable accounts that resolve and may place calls. */
    fun getFilteredPhoneAccounts(): ArrayList<PhoneAccountHandle>

    /** The outgoing account the user picked, or null. */
    fun getDefaultPhoneAccount(): PhoneAccount?
}
