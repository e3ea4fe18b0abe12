package app.contactlist2

import android.view.WindowManager
import com.samsung.android.dialer.R
import app.Logger2
import app.callhistory.DialogActionListener
import app.contacts.list2.ContactListUiModel
import app.ui.progress.ProgressDialog as CountProgressDialog
import app.dispatch.Schedulers
import app.dialer.dispatch.TaskRunner
import contact.DeleteContactsJob
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import kotlin.jvm.internal.Ref

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.core.BackpressureStrategy

class DeleteContactsTask(
    val presenter: ContactListMenuPresenter,
    val contacts: ArrayList<*>,
    val targetIds: ArrayList<*>,
    val listRef: Ref.ObjectRef<ArrayList<*>>,
    val allAccounts: Boolean,
    val trashOn: Boolean,
) : Runnable {
    override fun run() {
        val disp = (presenter.disposablesA as CompositeDisposable)
        val uiModel = (presenter.uiModel as ContactListUiModel)
        val results = listRef.element
        // The delete runs on the contact list source's delete model (contact store and search index).
        val deleteModel = uiModel.components.getContactListDataSource().deleteContactModel
        // A delete from all accounts hands the job null (every raw contact of the selection goes),
        // so only a delete kept to the filtered account passes it the filter list held in listRef.
        val pending = if (allAccounts) {
            null
        } else {
            results
        }
        Logger2.info("DeleteContactModel", "deleteOriginalContacts")
        val job = DeleteContactsJob(deleteModel, targetIds, contacts, pending)
        val multiDelete = Flowable.create<Any>(job, BackpressureStrategy.BUFFER)
            .doOnCancel(TaskRunner(27, presenter))
            .subscribeOn(Schedulers.io())
        val mainThread = Schedulers.mainThread()
        // one extra buffer slot per 500 contacts, never below the default buffer size
        val bufferSize = Math.max(Flowable.bufferSize().toDouble(), ((contacts.size / 500) + 1).toDouble()).toInt()
        io.reactivex.rxjava3.internal.functions.ObjectHelper.verifyPositive(bufferSize, "bufferSize")
        val observed = multiDelete.observeOn(mainThread, false, bufferSize)
        val nextCallback = ContactListMenuCallback(presenter, 1)
        val onNext = EventDispatcher(7, nextCallback)
        val errorCallback = ContactListMenuCallback(presenter, 2)
        // The subscription goes into the presenter's disposable container and starts before any
        // dialog is built.
        disp.add(observed.subscribe(onNext, EventDispatcher(8, errorCallback), ContactListRunnable(presenter, trashOn, 1)))
        // A single contact is deleted with no progress dialog; the wording follows the cloud
        // setting, not the allAccounts flag.
        if (contacts.size > 1) {
            val messageRes = if (!uiModel.isSamsungCloudEnabled) {
                R.string.deleting_contacts_ing
            } else {
                R.string.moving_contacts_ing
            }
            val fragment = presenter.view as ContactListFragment
            val size = contacts.size
            val controller = fragment.deleteController!!
            val activity = fragment.activity!!
            Logger2.info("ContactListDeleteController", "showProgress")
            // keep the screen on while the progress dialog is shown
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            val dialog = CountProgressDialog(activity)
            dialog.messageView.setText(activity.getString(messageRes))
            // -3 is the neutral button; with setCancelable(false) this button is the only way to
            // cancel.
            dialog.setButton(-3, activity.getString(R.string.cancel), DialogActionListener(21, controller))
            dialog.setCancelable(false)
            controller.progressDialog = dialog
            dialog.show()
            // The stored maximum and the bar's maximum both equal the contact count, and progress
            // starts at 0.
            val shownDialog = controller.progressDialog!!
            shownDialog.max = size
            shownDialog.progressBar.setMax(size)
            controller.progressDialog!!.updateProgress(0)
        }
    }
}
