/*
 * Handles the result intent from a row's more-actions menu. The chosen position in the result
 * bundle picks one of two action codes, and a statistics event is sent. The list presenter then
 * runs that action on the row's action data, anchored at the given view.
 */
package app.dialer.search2

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.common.StatisticLogger
import app.action.ActionData
import app.action.ListActionData
import app.dialer.ui3.DialerListPresenter
import app.tagdialog.ContactListSuppressListener
import app.calls.ui.InterceptTouchEventAllower
import app.dialer.belvero.BelveRoFragment

class ItemClickResultCallback(val fragment : BelveRoFragment, val anchorView: View) : InterceptTouchEventAllower,
    ContactListSuppressListener {
    override fun onResult(intent: Intent) {
        val bundle : Bundle? = intent.getBundleExtra(" BUNDLE_EXTRA")
        if (bundle != null) {
            // A bundle without this key reads as 0 and takes the first-position branch; positions
            // other than 0 and 1 do nothing.
            val clickPosition : Int = bundle.getInt("KEY_CLICK_POSITION")
            // The tag menu carries the row's action data; the list presenter runs actions on a row.
            val clickData : ListActionData? = (bundle.getParcelable<Parcelable>("KEY_DATA") as ActionData?)?.let { ListActionData(it) }
            if (clickPosition != 0) {
                if (clickPosition == 1) {
                    StatisticLogger.sendLog("104", "1841")
                    val presenter = fragment.presenter as DialerListPresenter
                    presenter.onMoreActionSelected(62, clickData!!, anchorView)
                }
            } else {
                StatisticLogger.sendLog("104", "1840")
                val presenter = fragment.presenter as DialerListPresenter
                presenter.onMoreActionSelected(61, clickData!!, anchorView)
            }
        }
    }
}
