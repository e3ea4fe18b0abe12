package app.dialer

import app.addtocontacts.dialog.BaseDialogFragment
import accounttype.model.AccountTypeModel
import android.app.Dialog
import android.os.Bundle
import app.Logger2
import app.account.AccountSelectorAdapter
import account3.AccountInfo
import app.api.ApiListener as ApiListenerImpl
import account2.AccountDataSource
import android.view.ContextThemeWrapper
import android.content.DialogInterface
import android.widget.ListAdapter
import appbar.AppBarHolder

import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import androidx.appcompat.app.AlertDialog
import app.phone.AppServices
import sync.SyncRequestJob
import com.samsung.android.dialer.R

/**
 * Lists enabled accounts that have a name and hands the tapped one to resultConsumer.
 */
class AccountChooserDialogFragment : BaseDialogFragment() {

    lateinit var alertDialog: AlertDialog
    var resultConsumer: SyncRequestJob? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = getActivity()
        val builder = AlertDialogBuilder(requireActivity(), R.style.Dialtacts_Theme_DayNight_Dialog_Alert)
        val simModel = AppServices.simModel()
        val apiListener = AppServices.getApiListener()

        val params = builder.params
        val presenterModel = AppBarHolder()
        presenterModel.simModel = simModel
        presenterModel.apiListener = apiListener
        val title = params.context

        presenterModel.context = title
        val accountTypeModel = simModel as AccountTypeModel
        accountTypeModel.ensureAccountsLoaded()

        val accounts = ArrayList<AccountInfo>()

        // Keep only accounts that have a name
        synchronized(accountTypeModel) {
            // Copying under the model's lock keeps this list consistent with other code that
            // synchronizes on the same model.
            val accountList = accountTypeModel.enabledAccounts
            for (obj in accountList) {
                if (!Logger2.isEmptyString(obj.accountName)) {
                    accounts.add(obj)
                }
            }
        }

        presenterModel.accounts = accounts

        val accountTypeModelList = presenterModel.simModel
        val accountList = accounts

        // Runs parallel to accounts: entry i is the type label for account i, and may be null.
        val list = ArrayList<Any?>(accountList.size)
        for (account in accountList) {
            val c3 = accountTypeModelList as AccountTypeModel
            val accountName = c3.getAccountTypeByAccount(account)
            list.add(accountName)
        }

        presenterModel.accountTypes = list
        presenterModel.defaultAccount = (presenterModel.simModel as AccountTypeModel).defaultAccount

        val context = params.context
        val accountSelectorAdapter = AccountSelectorAdapter(context, presenterModel)
        // Type 3 reads the tapped account by position from the adapter's account list, so that
        // order must match accounts.
        val dialogClickListener = DialogClickListener(3, this, accountSelectorAdapter)
        builder.setTitle(R.string.save_contact_to)
        builder.setAdapter(accountSelectorAdapter, 0, dialogClickListener)

        // Must be set before any click, because the click handler dismisses it through this field.
        alertDialog = builder.create()

        alertDialog.setCanceledOnTouchOutside(true)

        if (activity != null) {
            val dialogWindow = alertDialog.window
            if (dialogWindow != null) {
                // Dim the content behind the dialog
                val lp = dialogWindow.attributes
                lp.flags = lp.flags or 2
                // 0 means no dimming and 1 means fully black; this changes the dialog's window,
                // not the activity's.
                lp.dimAmount = 0.45f
                dialogWindow.attributes = lp
            }
        }

        (simModel as AccountTypeModel).dispose()

        apiListener.dispose()

        return alertDialog
    }

}

/** The builder's AlertParams (not public in AppCompat): the dialog's themed context is all this dialog reads from it. */
private class BuilderParams(val context: ContextThemeWrapper)

private val AlertDialogBuilder.params: BuilderParams
    get() = BuilderParams(context as ContextThemeWrapper)

/** The accounts are loaded once before they are listed (ensureLoaded). */
private fun AccountTypeModel.ensureAccountsLoaded() = ensureLoaded()

/** The accounts a new contact can be saved to: the writable ones (assumed reading of "enabled"). */
private val AccountTypeModel.enabledAccounts: List<AccountInfo>
    get() = getWritableAccounts()

/** The default account for saving new contacts, as the account data source reads it from the provider. */
private val AccountTypeModel.defaultAccount: AccountInfo?
    get() = (loader.accountManagerSource as AccountDataSource).getDefaultAccount()

/**
 * The vendor AlertDialog fork's setAdapter with a checked position; AppCompat's list dialog has no checked row for a plain
 * adapter, so the position is not used (the adapter marks the default account itself).
 */
private fun AlertDialogBuilder.setAdapter(adapter: ListAdapter, checkedItem: Int, listener: DialogInterface.OnClickListener): AlertDialogBuilder =
    setAdapter(adapter, listener)
