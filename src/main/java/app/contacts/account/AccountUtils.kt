package app.contacts.account

import app.PackageIdRegistry

/**
 * Account type checks of the usage report. The device's own account types are the ones
 * PackageIdRegistry numbers (Docomo, Samsung account, phone, Google, the Exchange types and both
 * SIMs); every other type comes from a third-party app's authenticator.
 */
class AccountUtils {
    companion object {
        /**
         * True for an account type of a third-party app: any type the registry gives the unknown id
         * 6. The list pseudo-accounts ("all_contacts_name", "custom_contacts_name") and a null type
         * are not accounts and never count.
         */
        @JvmStatic
        fun isThirdPartyAccount(accountType: String?): Boolean {
            if (accountType.isNullOrEmpty() || accountType == "all_contacts_name" || accountType == "custom_contacts_name") {
                return false
            }
            return PackageIdRegistry.getAppId(accountType) == 6
        }

        /**
         * True when (accountName, accountType) is the account new contacts are saved to
         * (AccountDataSource.getDefaultAccount): the swipe actions and a contact's number list put
         * that account's mobile number first (no source names the account otherwise).
         * With no default account, no account matches.
         */
        @JvmStatic
        fun isMatchingAccount(accountName: String?, accountType: String?): Boolean {
            if (accountType.isNullOrEmpty()) {
                return false
            }
            val defaultAccount = account2.AccountDataSource(app.Logger2.appContext().contentResolver).getDefaultAccount()
                ?: return false
            return accountType == defaultAccount.accountType && accountName == defaultAccount.accountName
        }
    }
}
