package app.dialer.search2

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.common.StatisticLogger
import app.dialer.types.ListActionData
import app.tagdialog.ContactListSuppressListener
import app.dialer.misc.BelveRoPresenter
import app.calls.ui.InterceptTouchEventAllower
import app.dialer.belvero.BelveRoFragment

class ItemClickResultCallback(val fragment : BelveRoFragment, val anchorView: View) : InterceptTouchEventAllower,
    ContactListSuppressListener {
    override fun onResult(intent: Intent) {
        val bundle : Bundle? = intent.getBundleExtra(" BUNDLE_EXTRA")
        if (bundle != null) {
            val clickPosition : Int = bundle.getInt("KEY_CLICK_POSITION")
            val clickData : ListActionData? = bundle.getParcelable<Parcelable>("KEY_DATA") as ListActionData?
            if (clickPosition != 0) {
                if (clickPosition == 1) {
                    StatisticLogger.sendLog("104", "1841")
                    val presenter: BelveRoPresenter = fragment.presenter
                    presenter.onActionItemClicked(62, clickData, anchorView)
                }
            } else {
                StatisticLogger.sendLog("104", "1840")
                val presenter: BelveRoPresenter = fragment.presenter
                presenter.onActionItemClicked(61, clickData, anchorView)
            }
        }
    }
}
