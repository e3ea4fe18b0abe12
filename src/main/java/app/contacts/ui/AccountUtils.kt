package app.contacts.ui

/**
 * The account source the contact list's app bar can follow (ContactListAppBarManager's last
 * argument): when the shown accounts change it tells [onChangeListener], and the app bar rewrites its
 * title and account subtitle. The contact list passes none, so the app bar then follows no account
 * change.
 */
class AccountUtils {
    /** Told after the shown accounts changed. */
    var onChangeListener: OnChangeListener? = null

    fun interface OnChangeListener {
        fun onAccountsChanged()
    }

    /** Called by the account source's owner once its accounts changed. */
    fun notifyAccountsChanged() {
        onChangeListener?.onAccountsChanged()
    }
}
