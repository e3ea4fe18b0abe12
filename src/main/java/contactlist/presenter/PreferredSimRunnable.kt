/*
 * Runs when setting a preferred SIM completes and reports the result as a toast. countRef must
 * hold a Pair whose first value is an Int count, or the casts fail. Slots 0 and 1 take their SIM
 * name from the UI model, and any other slot uses the skip_sim string. A count of 0 or less shows
 * an error message. A count of 1 uses the single-contact message and a higher count uses the
 * multiple-contact message, both passed through a TextNaturalizer that is created once on the
 * presenter and reused. The toast is shown before dismissRunnable runs and onDeleteComplete(false)
 * is called.
 */
package contactlist.presenter
import com.samsung.android.dialer.R

import io.reactivex.rxjava3.functions.Action
import android.util.Pair
import app.Logger2
import app.dialer.search2.DispatchRunnable
import text.TextNaturalizer
import app.factory3.CommonUtils
import java.util.concurrent.atomic.AtomicReference

class PreferredSimRunnable(
    private val presenter: ContactListMenuPresenterHelper,
    private val countRef: AtomicReference<*>,
    private val simSlot: Int,
    runnable: DispatchRunnable,
) : Action {
    private val dismissRunnable: Runnable = runnable
    override fun run() {
        val value: Any = countRef.get()
        val count: Int = (value as Pair<*, *>).first as Int
        Logger2.debug("ContactListPresenter.ContactListMenuPresenterHelper", "onCompleteSetPreferredSim : $count")

        val simName = when (simSlot) {
            0 -> {
                presenter.getUiModel().getStringById(0)
            }
            1 -> {
                presenter.getUiModel().getStringById(1)
            }
            else -> {
                Logger2.getAppContext().getString(R.string.skip_sim)
            }
        }

        val msg: String
        if (count <= 0) {
            msg = CommonUtils.getCheckedString(R.string.setAsDefaultSimErrorMessage, "getString(...)")
        } else {
            val text = if (count == 1) {
                Logger2.getAppContext().getString(R.string.setAsDefaultSimDoneforSingleMessage, simName)
            } else {
                Logger2.getAppContext().getString(R.string.setAsDefaultSimDoneForMultipleMessage, simName)
            }
            if (presenter.pendingDialog == null) {
                presenter.pendingDialog = TextNaturalizer()
            }
            msg = presenter.pendingDialog!!.naturalizeText(text)
        }
        presenter.getView().showToast(msg)
        dismissRunnable.run()
        presenter.onDeleteComplete(false)
    }
}
