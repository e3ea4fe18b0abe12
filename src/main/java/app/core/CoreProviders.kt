package app.core

import app.util3.AccountHolder
import app.util5.ParcelUtils

/**
 * Shared providers the SIM service factory reads.
 */
object CoreProviders {

    /**
     * A new account holder over the device-policy account repository (the Knox policy provider),
     * which the account type loader reads to learn whether local contact storage is allowed.
     */
    @JvmStatic
    fun syncController(): AccountHolder {
        val holder = AccountHolder()
        holder.helper = ParcelUtils.createAccountRepository()
        return holder
    }
}
