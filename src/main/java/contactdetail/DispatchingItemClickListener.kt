package contactdetail

import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import android.view.View
import android.widget.AdapterView
import app.callhistory.CardActionListener
import app.card.MimeIntentItem as MessengerItem
import app.common.StatisticLogger
import app.tracking.TaggedHandler
import contactdetail.presenter.ContactDetailPresenter
import app.dialer.dispatch.TaskThunk
import provider.uris.CallLogUris
import app.Logger2
import app.speeddial.BaseSpeedDialSearchData
import speeddial.ui.SpeedDialSearchManager
import speeddial.ui.SpeedDialSpinnerManager as SpeedDialSpinnerViewManager
import android.widget.ListPopupWindow
import app.card.IconContentsData
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactdetail.view.CommunicationCardView
import com.samsung.android.dialtacts.common.contactdetail.view.ThirdPartyMessengerCardView2

/**
 * Serves four targets. The variant chooses the cast: 0 CommunicationCardView, 1
 * ThirdPartyMessengerCardView2, 2 SpeedDialSearchManager, any other SpeedDialSpinnerViewManager. A
 * mismatched target throws ClassCastException.
 */
class DispatchingItemClickListener(val variant: Int, val target: Any) :
    AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (variant) {
            0 -> {
                (target as CommunicationCardView).run {
                    // Without the adapter nothing is chosen, but the popup is still dismissed.
                    if (adapter != null) {
                        val item = adapter!!.getItem(position) as IconContentsData
                        listener?.run {
                            (((this as TaggedHandler).target as ContactDetailFragment).presenter as ContactDetailPresenter).setDataPrimary(item.size, true)
                        }
                    }
                    // Dropping the reference keeps later clicks from dismissing it again.
                    popupWindow?.dismiss()
                    popupWindow = null
                }
            }
            1 -> {
                (target as ThirdPartyMessengerCardView2).run {
                    StatisticLogger.sendLogWithDetail(
                        "501",
                        "5556",
                        popupAdapter?.getItem(position)?.label
                    )
                    // label and intent are both null when the adapter, content or items are
                    // missing; the event is still logged.
                    val intent = popupAdapter?.getItem(position)?.intent
                    Logger2.log("ThirdPartyMessengerCardView", "sendIntent : $intent")
                    val cardListener = listener
                    // Launches only when both exist. The popup is dismissed either way, but unlike
                    // variant 0 its reference is kept.
                    if (cardListener != null && intent != null) {
                        (cardListener.fragment as ContactDetailFragment).launchIntent(intent)
                    }
                    actionPopup?.dismiss()
                }
            }
            2 -> {
                (target as SpeedDialSearchManager).run {
                    StatisticLogger.sendLog(
                        "118", "1408"
                    )
                    // A position past the adapter's items selects RowId.fallback instead of an
                    // item id.
                    speedDialPresenter.onSpeedDialSelected(
                        -1,
                        if (searchTextView.searchAdapter.items.size <= position) RowId.fallback!!.toLong() else searchTextView.searchAdapter.getItem(
                        position
                    ).id
                    )
                    // For an item, the text shown is name and number joined with ", ", e.g. "Ann, 123"; the
                    // search field is cleared afterwards.
                    if (position < searchTextView.searchAdapter.items.size) {
                        searchTextView.replaceText(searchTextView.searchAdapter.getItem(position).run { TextJoiner.join(this.name, ", ", this.number) })
                    }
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
                        contentDescription = getContext().resources.getString(R.string.speed_dial_setting) + ", " + getContext().resources.getString(
                            R.string.dropdown_list_for_tts
                        ) + ", " + speedDialSpinner.selectItem(position)
                        Logger2.log(
                            "SpeedDialSpinnerViewManager", "setSelect : " + selectItem(
                                position
                            )
                        )
                        StatisticLogger.sendLog("118", "1410")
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

// The spinner's row label is its speed dial number formatted as digits, and choosing a row selects
// that position (SpeedDialListSpinner.getSpeedDialNumberAt / selectPosition).
private fun com.samsung.android.dialer.speeddial.view.speeddiallist.SpeedDialListSpinner.getItemLabel(position: Int): String =
    getSpeedDialNumberAt(position)
private fun com.samsung.android.dialer.speeddial.view.speeddiallist.SpeedDialListSpinner.selectItem(position: Int): Int =
    selectPosition(position)

/**
 * The speed-dial pick-contact row id: a position past the search adapter's rows stands for it.
 * Assumed: -1, which no contact row id takes (the presenter's ContactsUris.pickContactId exists
 * nowhere yet; both should read one constant once it is written).
 */
private object RowId {
    val fallback: Int? = -1
}

/** Joins the parts in order, a missing part as empty: join("Ann", ", ", "123") gives "Ann, 123". */
private object TextJoiner {
    fun join(vararg parts: CharSequence?): String = parts.joinToString("") { it ?: "" }
}

/** A search row's number is its phone number. */
private val BaseSpeedDialSearchData.number: String?
    get() = phoneNumber

/** android.widget.ListPopupWindow reports isShowing itself; the popup read here is the window. */
private val ListPopupWindow.popup: ListPopupWindow
    get() = this
