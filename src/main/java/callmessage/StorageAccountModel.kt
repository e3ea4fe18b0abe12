package callmessage

import account3.AccountInfo
import accounttype.model.AccountTypeModel

/**
 * The storage popup's account list (callmessage.StorageAccountHelper's account model), over the
 * app's account type model. The popup lists every account a contact can be saved to, bracketed by
 * the two list pseudo-accounts the helper and StorageViewModel name: all contacts first and the
 * custom list last (the same bracketing the usage report counts). A Samsung account that is not
 * signed in is shown as the sign-in entry ("com.osp.app.signin" / "not_logined") the helper's
 * click opens the sign-in for.
 */
class StorageAccountModel(private val typeModel: AccountTypeModel) {

    fun getAccounts(): ArrayList<AccountInfo> {
        val accounts = ArrayList<AccountInfo>()
        accounts.add(AccountInfo("all_contacts_name", "all_contacts_name", null))
        accounts.addAll(typeModel.getSelectableAccounts())
        if (!isSignedIn()) {
            accounts.add(AccountInfo("not_logined", SAMSUNG_ACCOUNT_TYPE, null))
        }
        accounts.add(AccountInfo("custom_contacts_name", "custom_contacts_name", null))
        return accounts
    }

    /** Whether a Samsung account is on the device. */
    fun isSignedIn(): Boolean = typeModel.hasElsaNor()

    companion object {
        const val SAMSUNG_ACCOUNT_TYPE = "com.osp.app.signin"
    }
}
