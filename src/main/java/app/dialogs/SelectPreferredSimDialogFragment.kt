/*
 * Presents a single-choice list of SIMs built from simItems, marking the preferred slot passed in
 * the fragment arguments, and applies the clicked slot to the contacts selected in the contact
 * list. onCreateDialog must run before onClick, since the click path reads simAdapter and
 * alertDialog, and presenter must hold a ContactListPresenter by then. A click starts a background
 * update through the presenter's menu helper, shows progress and marks the slot active.
 * dismissDialog clears alertDialog, which turns later clicks into no-ops.
 */
package app.dialogs

import app.addtocontacts.dialog.BaseDialogFragment
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Pair
import app.Logger2
import app.contactlist2.MenuHelperCallback
import app.contactlist2.PreferredSimCompletion
import app.contactlist2.SubscriberCallback
import app.contacts.callbacks.ContactListListener
import app.contacts.list2.ContactListPresenter
import app.contacts.list2.ContactListUiModel
import androidx.appcompat.app.AlertDialog
import app.dispatch.Schedulers as SchedulerProvider
import async.AsyncSource
import callback.FragmentCallback
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import app.text.DebugLog
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.dispatch2.b0_2
import io.reactivex.rxjava3.disposables.Disposable
import operators.ResultOperator
import tasks.DataCallable
import java.util.concurrent.atomic.AtomicReference

open class SelectPreferredSimDialogFragment :
        BaseDialogFragment(), DialogInterface.OnClickListener {
    /**
     * Cast to ContactListPresenter on each click, so it must be set to one before the user picks a
     * SIM.
     */
    var presenter: ContactListListener? = null
    var simAdapter: SimListAdapter? = null
    var alertDialog: AlertDialog? = null
    /**
     * Handed to the adapter when the dialog is created, so it should hold the SIM rows by then.
     */
    var simItems = ArrayList<Any>()

    final override fun dismissDialog() {
        Logger2.debug("SelectPreferredSimDialogFragment", "dismissDialog")
        // The reference is cleared before the fragment is removed so the guard in onClick ignores
        // any late click.
        if (alertDialog != null) {
            alertDialog!!.dismiss()
        }
        alertDialog = null
        dismissFragment()
        super.dismissDialog()
    }

    final override fun onCreateDialog(bundle: Bundle?): Dialog {
        val activity = getActivity()
        val alertDialogBuilder =
                AlertDialog.Builder(activity)
        // Falls back to -1 when the argument is absent; the value becomes the adapter's pending
        // slot.
        val curPreferredSim = argumentsBundle.getInt("Current_Preferred_Sim", -1)
        val adapter =
                SimListAdapter(activity, simItems)
        adapter.pendingSlot = curPreferredSim
        simAdapter = adapter
        alertDialogBuilder.setTitle(
            R.string.menu_preferred_sim_card_na
        )
        // Passing -1 leaves no row checked by the dialog itself; each click reaches onClick with
        // the row index.
        alertDialogBuilder.setSingleChoiceItems(adapter, -1, this)
        val create: AlertDialog? = alertDialogBuilder.create()
        alertDialog = create
        create!!.setCanceledOnTouchOutside(true)
        return alertDialog!!
    }

    final override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        // A detached fragment or an already dismissed dialog makes the click do nothing.
        if (getActivity() != null && alertDialog != null) {
            DebugLog.logValue(
                "onClick : ",
                i,
                "SelectPreferredSimDialogFragment"
            )
            // Applies the chosen SIM to the selected contacts in the background.
            val onUpdated = FragmentCallback(9, this)
            val listPresenter = presenter as ContactListPresenter
            val menuHelper = listPresenter.mContactListMenuPresenterHelper
            val selectionHelper = listPresenter.mContactListSelectionPresenterHelper
            val schedulerProvider = menuHelper.schedulerProvider as SchedulerProvider
            val zero = 0
            DebugLog.logValue(
                "onPreferredSimSelected : ",
                i,
                "ContactListPresenter.ContactListMenuPresenterHelper"
            )
            // Only slots 0 and 1 are real SIMs.
            val simSlot: Int? = if (i < 2) i else null
            // Shared by the result wrapper and the completion so the completion can read what the
            // update reported; it starts as (0, 0).
            val result = AtomicReference(Pair(zero, zero))
            // Created on first use so the subscription below can always be added.
            if ((menuHelper.disposables as CompositeDisposable?) == null) {
                menuHelper.disposables = CompositeDisposable()
            }
            val model = menuHelper.model as ContactListUiModel
            val selectedContacts = selectionHelper.getSelectedContacts()
            val dataSource = model.repository.getDataSource()
            // The callable works on the data source with the selected contacts and the slot; it
            // runs on the io scheduler and reports on the ui scheduler.
            val source = AsyncSource.fromCallable(DataCallable(dataSource, selectedContacts, simSlot, 5), 3)
            val scheduled = source.subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .transform(ResultOperator(26))
            val onResult = b0_2(23, result)
            // The three callbacks wrap onResult, the menu helper and a PreferredSimCompletion that
            // gets the helper, result, clicked index and onUpdated; the subscription is kept on
            // the helper and tracked in its disposables.
            menuHelper.subscription = scheduled.subscribe(
                SubscriberCallback(3, onResult),
                SubscriberCallback(4, MenuHelperCallback(menuHelper, 0)),
                PreferredSimCompletion(menuHelper, result, i, onUpdated)
            ) as Disposable
            (menuHelper.disposables as CompositeDisposable?)!!.add(menuHelper.subscription as Disposable)
            (menuHelper.view as ContactListFragment).showProgress()
            // The clicked row is redrawn as active while the update runs.
            simAdapter!!.activeSlot = i
            simAdapter!!.notifyDataSetChanged()
            // An outside touch no longer closes the dialog during the update, and dismissal now
            // goes to the kind-0 legacy listener bound to this fragment.
            alertDialog!!.setCanceledOnTouchOutside(false)
            alertDialog!!.setOnDismissListener(
                DialogDismissListenerLegacyKinds(0, this)
            )
        }
    }
}
