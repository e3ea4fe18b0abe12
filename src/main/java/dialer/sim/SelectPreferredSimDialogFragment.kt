/*
 * Shows a single-choice SIM list and applies the picked SIM as preferred SIM for the contacts
 * selected in ContactListPresenter. onCreateDialog builds the AlertDialog around the SIM adapter
 * and simList, preselects the Current_Preferred_Sim argument, and anchors the dialog when
 * anchorView is set; presenter has to be set before a pick. A pick starts a flow on the io
 * scheduler, observed on the main thread, whose subscription is stored in the presenter's menu
 * helper and its disposables, then shows progress and marks the choice. onDestroyView dismisses
 * the dialog and drops its references.
 */
package dialer.sim

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Pair
import android.view.View
import androidx.fragment.app.DialogFragment
import app.Logger2 as AppLog
import app.contacts.list2.ContactListPresenter
import contactlist.FunctionConsumer
import app.contactmenu.MenuCallback
import app.dialogs.SimListAdapter as ClickListener // the SIM list adapter (the app.dialogs twin builds SimListAdapter(activity, items))
import app.contactmenu.SimSelectedAction
import contactlist.presenter.SwitchingCallback
import app.dispatch.Schedulers as AppSchedulers
import app.dialog.DialogBuilder
import app.dialer.search2.DispatchRunnable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.functions.MappingFunction
import app.callbacks.SwitchLambda
import dialer.callmessage.ui.DismissListener
import app.reactive.ReactiveFlow
import app.subscribers.StreamSubscriber
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.util4.ModelNameUtils
import com.samsung.android.dialer.R
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference
import com.samsung.android.sem.semSetAnchor

class SelectPreferredSimDialogFragment : DialogFragment(), DialogInterface.OnClickListener {

    var anchorView: View? = null
    var simList = ArrayList<Any>()
    var presenter: ContactListPresenter? = null
    var alertDialog: AlertDialog? = null
    var adapter: ClickListener? = null

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Taps after onDestroyView cleared alertDialog, or once detached from the activity, are
        // ignored.
        if (activity == null || this.alertDialog == null) {
            return
        }

        ModelNameUtils.logWithInt(which, "onClick : ", "SelectPreferredSimDialogFragment")
        val contactListPresenter = presenter
        val dispatchRunnable = DispatchRunnable(6, this)
        val menuPresenterHelper = contactListPresenter!!.menuPresenterHelper
        val selectionPresenterHelper = contactListPresenter.mContactListSelectionPresenterHelper
        AppLog.debug("ContactListPresenter.ContactListMenuPresenterHelper", "onPreferredSimSelected : $which")
        // Index 0 or 1 is passed on as is; 2 or more becomes null.
        val lastSelectedItem = if (which < 2) { which } else { null }
        // One reference starts at (0, 0) and is shared by the item consumer and the completion
        // action.
        val atomicReference = AtomicReference(Pair(0, 0))
        // Created lazily so the subscription below always has a container to join.
        if (menuPresenterHelper.disposables == null) {
            menuPresenterHelper.disposables = CompositeDisposable()
        }

        // Selection is read once here, at the moment of the tap.
        val ids = selectionPresenterHelper.getSelectedItems()
        val dataSource = (menuPresenterHelper.uiModel as app.contacts.list2.ContactListUiModel).components.getContactListDataSource()
        val flowable = ReactiveFlow.create(SwitchingCallback(dataSource, ids, lastSelectedItem, 1), 3)
        val flowable2 = flowable.subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.mainThread()).map(MappingFunction(7))
        menuPresenterHelper.subscription = flowable2.subscribe(
            FunctionConsumer(SwitchLambda(11, atomicReference), 10),
            FunctionConsumer(MenuCallback(menuPresenterHelper, 1), 5),
            SimSelectedAction(menuPresenterHelper, atomicReference, which, dispatchRunnable)
        ) as StreamSubscriber
        (menuPresenterHelper.disposables as CompositeDisposable).add(menuPresenterHelper.subscription!!)
        (menuPresenterHelper.view as com.samsung.android.dialtacts.common.contactslist.view.ContactListView).showProgress()

        // Marking the choice and refreshing shows the new selection while the flow runs.
        this.adapter!!.selectedIndex = which
        this.adapter!!.notifyDataSetChanged()

        // While the change runs, outside taps no longer close the dialog, unlike the true set in
        // onCreateDialog.
        this.alertDialog!!.setCanceledOnTouchOutside(false)
        this.alertDialog!!.setOnDismissListener(DismissListener(2, this))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity as AppCompatActivity?
        val builder = DialogBuilder(activity)

        this.adapter = ClickListener(activity, this.simList)
        // requireArguments throws without an arguments bundle; a missing key selects -1.
        this.adapter!!.select(requireArguments().getInt("Current_Preferred_Sim", -1))
        builder.setTitleRes(R.string.preferred_sim_dialog_title)
        builder.setAdapter(this.adapter, -1, this)
        this.alertDialog = builder.build()

        if (this.anchorView != null) {
            AppLog.info("SelectPreferredSimDialogFragment", "semSetAnchor()")
            this.alertDialog!!.semSetAnchor(this.anchorView, 1)
        }
        this.alertDialog!!.setCanceledOnTouchOutside(true)
        return this.alertDialog as Dialog
    }

    /**
     * Clearing alertDialog makes any later onClick return at its guard.
     */
    override fun onDestroyView() {
        AppLog.debug("SelectPreferredSimDialogFragment", "dismissDialog")
        if (this.alertDialog != null) {
            this.alertDialog!!.dismiss()
        }

        this.alertDialog = null
        this.anchorView = null
        M0()
        super.onDestroyView()
    }
}
