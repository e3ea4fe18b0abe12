package account

/**
 * The account state the contact selection's delete check reads beside the device policy
 * (isEditable). No account-lock source in this tree says when an account is locked, so none is.
 */
class AccountModel {
    fun isLocked(): Boolean = false
}
