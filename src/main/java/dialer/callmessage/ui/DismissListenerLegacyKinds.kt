package dialer.callmessage.ui

import android.content.DialogInterface
import app.Logger2
import com.samsung.android.dialer.callmessage.view.CallMessageActivity
import dialer.sim.SelectPreferredSimDialogFragment

// DismissListener case 2: built only by dialer.sim.SelectPreferredSimDialogFragment, which nothing constructs;
// this file stays out of the build.
internal class DismissListenerLegacyKinds(
    private val caseIndex: Int,
    private val owner: Any,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface) {
        when (caseIndex) {
            // Case 0: the older call-message view manager of this package, built by nothing here.
            0 -> ((owner as CallMessageViewManager).model.view as CallMessageActivity).dismissAndFinish()
            2 -> {
                val helper = (owner as SelectPreferredSimDialogFragment).presenter!!.menuPresenterHelper
                Logger2.v("ContactListPresenter.ContactListMenuPresenterHelper", "cancelSetPreferredSim")
                val preferredSimTasks = helper.disposables as io.reactivex.rxjava3.disposables.CompositeDisposable?
                if (preferredSimTasks != null) {
                    // When the task collection exists, preferredSimTask is asserted non-null; the
                    // collection is disposed after the removal.
                    preferredSimTasks.remove(helper.subscription!!)
                    (helper.disposables as io.reactivex.rxjava3.disposables.CompositeDisposable).dispose()
                }
            }
        }
    }
}
