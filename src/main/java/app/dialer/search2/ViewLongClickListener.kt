/*
 * Routes a long click by kind. Kind 4 takes target as a dialpad search list manager and replays
 * the press as a long click on the dialpad's digits field, through the presenter's fragment and
 * its input field manager. Any other kind casts target to an expand button controller and passes
 * its result through. The cast happens at each click, so a target of the wrong type fails only
 * then.
 */
package app.dialer.search2

import android.text.TextUtils
import android.view.View
import calllog.action.CallLogController
import app.calllog8.CallLogAdapter
import expand.view.ExpandButtonController
import app.Logger2 as Logger
import app.contact.update.Callee
import app.dialer.presenter.DialpadPresenter
import app.dialpad5.DialpadSearchListViewManager
import app.ims.EntryPoint
import app.ims.ImsUiManager as ImsUiManagerImpl
import app.ims.model.ImsClickVtButtonData
import app.listener2.LongPressSimSelectionDialog
import app.sim2.SimModel
import com.samsung.android.dialer.R
import com.samsung.android.dialer.dialpad.view.widget.EllipsisEditText
import com.samsung.android.dialer.widget.dialer.CoverScreenDialpadActionActivity
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.dialer.belvero.BelveRoFragment

class ViewLongClickListener(
    @JvmField val kind: Int,
    @JvmField val target: Any
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        when (this.kind) {
            4 -> {
                val listViewManager = target as DialpadSearchListViewManager
                Logger.info("DialpadSearchListViewManager", "========= onLongClick =========")
                (listViewManager.presenter as DialpadPresenter)
                    .dialpadFragment.digitsContainer.digitsView.performLongClick()

                // Reports the press as consumed whatever the digits field's own performLongClick
                // returned.
                return true
            }
            else -> {
                val controller = target as ExpandButtonController
                return controller.onLongClick(view)
            }
        }
    }
}

/*
 * Kind 4's long click on a search row goes to the dialpad's digits field: the presenter's dialpad
 * view (the DialpadFragment), its input field manager, and that manager's digits edit text.
 */
private val DialpadPresenter.dialpadFragment: app.dialpad5.DialpadFragment
    get() = dialpadView

/**
 * The !! throws when the fragment's inputFieldViewManager is still null.
 */
private val app.dialpad5.DialpadFragment.digitsContainer: app.dialpad.dsds.DialpadInputFieldViewManager
    get() = inputFieldViewManager!!

private val app.dialpad.dsds.DialpadInputFieldViewManager.digitsView: EllipsisEditText
    get() = digits
