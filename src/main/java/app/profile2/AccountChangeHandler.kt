/*
 * Callback that ignores its Boolean result and notifies the model's account observer either when
 * the held account's type equals the checked string or, with no account, when validAccount is
 * true.
 */
package app.profile2

import com.samsung.android.dialtacts.model.data.AccountInfo

class AccountChangeHandler(
    private val account: AccountInfo?,
    private val model: ContactDetailModel,
    private val validAccount: Boolean
) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        if (account != null) {
            if (account.accountType == "com.osp.app.signin") {
                model.accountObserver.onAccountChanged()
            }
        } else if (validAccount) {
            model.accountObserver.onAccountChanged()
        }
    }
}
