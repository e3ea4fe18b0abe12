/*
 * Wraps the platform TelecomManager to look up phone accounts. It finds the call-capable handle
 * matching a SIM identifier, lists call-capable handles whose account has capability bit 4, and
 * reads the user-selected outgoing account. The manager is fetched once through a lazy value and
 * reused by each method.
 */
package telecom

import android.os.DeadSystemException
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import app.Logger2
import app.regex.StringUtils

class TelecomDataSource : CmcModel {
    val telecomManagerLazy = lazy { Logger2.getAppContext().getSystemService(TelecomManager::class.java) }
    override fun getTelecomManager(): TelecomManager {
        // Throws if the system service lookup returned null; the lazy value is not retried.
        return telecomManagerLazy.value!!
    }


    override fun findPhoneAccountHandle(activeSimIccId: String): PhoneAccountHandle? {
        var currentCMCAccount: PhoneAccountHandle? = null
        val iterator = getTelecomManager().getCallCapablePhoneAccounts().iterator()
        while (true) {
            if (!iterator.hasNext()) {
                break
            }
            val it = iterator.next()
            // The first handle whose id StringUtils.matches accepts ends the scan, and later
            // matches are ignored. With no match, null is returned.
            if (StringUtils.matches(it.id, activeSimIccId, false)) {
                currentCMCAccount = it
                break
            }
        }
        Logger2.debug(TAG, "getCurrentCMCAccount(" + activeSimIccId + ") : " + currentCMCAccount)
        return currentCMCAccount
    }

    override fun getFilteredPhoneAccounts(): ArrayList<PhoneAccountHandle> {
        val accounts = mutableListOf<PhoneAccountHandle>()
        getTelecomManager().getCallCapablePhoneAccounts().map {
            val phoneAccount = getTelecomManager().getPhoneAccount(it)
            // Handles whose account cannot be found are skipped, as are accounts lacking
            // capability bit 4.
            if (phoneAccount != null && phoneAccount.hasCapabilities(4)) {
                accounts.add(it)
            }
        }
        return accounts as ArrayList<PhoneAccountHandle>
    }

    override fun getDefaultPhoneAccount(): PhoneAccount? {
        var result: PhoneAccount? = null
        try {
            // When no outgoing account is selected, the call yields null and the result stays
            // null.
            getTelecomManager().getUserSelectedOutgoingPhoneAccount()?.let {
                result = getTelecomManager().getPhoneAccount(it)
            }
        } catch (e: Exception) {
            // Every exception is logged by kind and swallowed, so the caller receives null just as
            // when nothing is selected.
            when (e) {
                is SecurityException -> {
                    Logger2.error(TAG, "SecurityException occurred")
                }
                is DeadSystemException -> {
                    Logger2.error(TAG, "DeadSystemException occurred")
                }
                else -> {
                    Logger2.error(TAG, "Unexpected exception: " + e.message)
                }
            }
        }
        Logger2.debug(TAG, "getDefaultPhoneAccount : $result")
        return result
    }

    companion object {
        private const val TAG = "TelecomDataSource"
    }
}
