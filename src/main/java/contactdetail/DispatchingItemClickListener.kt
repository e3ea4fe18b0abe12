package contactdetail

import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import android.view.View
import android.widget.AdapterView
import app.callhistory.CardActionListener
import app.card.MessengerItem
import app.dialer.dispatch.TaskThunk
import provider.uris.CallLogUris
import app.dialer.data.PopupTracker
import app.provider.RowId
import speeddial.ui.SpeedDialSearchManager
import app.speeddial.SpeedDialSpinnerViewManager
import app.text.TextJoiner
import app.workmodel.CardListenerHolder
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactdetail.view.CommunicationCardView
import com.samsung.android.dialtacts.common.contactdetail.view.ThirdPartyMessengerCardView2 as ThirdPartyMessengerCardView

/**
 * Serves four targets. The variant chooses the cast: 0 CommunicationCardView, 1
 * ThirdPartyMessengerCardView, 2 SpeedDialSearchManager, any other SpeedDialSpinnerViewManager. A
 * mismatched target throws ClassCastException.
 */
class DispatchingItemClickListener(val variant: Int, val target: Any) :
    AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (variant) {
            0 -> {
                (target as CommunicationCardView).run {
                    // Without choiceAdapter nothing is chosen, but the popup is still dismissed.
                    if (choiceAdapter != null) {
                        val item = choiceAdapter!!.items[position] as TaskThunk
                        cardListener?.run {
                            ((this as CardListenerHolder).listener as CardActionListener).onItemChosen(item.dataId, true)
                        }
                    }
                    // Dropping the reference keeps later clicks from dismissing it again.
                    actionPopup?.dismiss()
                    actionPopup = null
                }
            }
            1 -> {
                (target as ThirdPartyMessengerCardView).run {
                    CallLogUris.logEventWithDetail(
                        "501",
                        "5556",
                        (popupAdapter?.content?.items?.get(position) as MessengerItem?)?.label
                    )
                    // label and intent are both null when the adapter, content or items are
                    // missing; the event is still logged.
                    val intent = (popupAdapter?.content?.items?.get(position) as MessengerItem?)?.intent
                    PopupTracker.log("ThirdPartyMessengerCardView", "sendIntent : $intent")
                    val cardListener = listener
                    // Launches only when both exist. The popup is dismissed either way, but unlike
                    // variant 0 its reference is kept.
                    if (cardListener != null && intent != null) {
                        (cardListener.host as ContactDetailFragment).launchIntent(intent)
                    }
                    actionPopup?.dismiss()
                }
            }
            2 -> {
                (target as SpeedDialSearchManager).run {
                    CallLogUris.logEvent(
                        "118", "1408"
                    )
                    // A position past the adapter's items selects RowId.fallback instead of an
                    // item id.
                    speedDialPresenter.selectContact(
                        -1,
                        if (searchTextView.searchAdapter.items.size <= position) RowId.fallback!!.toLong() else searchTextView.searchAdapter.getItem(
                        position
                    ).id
                    )
                    // The text shown is name and number joined with ", ", e.g. "Ann, 123"; the
                    // search field is cleared afterwards.
                    searchTextView.replaceText(searchTextView.searchAdapter.getItem(position).run { TextJoiner.join(this.name, ", ", this.number) })
                    searchTextView.setText("")
                }
            }
            else -> {
                (target as SpeedDialSpinnerViewManager).run {
                    speedDialSpinner.run {
                        spinnerDataView.text = this@run.getItemLabel(position)
                        // The label row is hidden when the label is empty.
                        spinLayout.visibility = if (this@run.getItemLabel(position).length > 0) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        selectItem(position)
                        // Read as "<speed dial setting>, <dropdown list>, <selected item>".
                        contentDescription = context.resources.getString(R.string.speed_dial_setting) + ", " + context.resources.getString(
                            R.string.dropdown_list_for_tts
                        ) + ", " + speedDialSpinner.selectItem(position)
                        PopupTracker.log(
                            "SpeedDialSpinnerViewManager", "setSelect : " + selectItem(
                                position
                            )
                        )
                        CallLogUris.logEvent("118", "1410")
                        val popupOwner = speedDialSpinner
                        // Dismiss only while the popup is showing.
                        if (popupOwner.spinnerListPopupWindow.popup.isShowing) {
                            popupOwner.spinnerListPopupWindow.dismiss()
                        }
                    }
                }
            }
        }
    }
}
