package dialer.placedetail

import android.provider.ContactsContract
import android.view.View
import app.Logger2
import app.calendar.CalendarLayoutUtils
import app.dialer.ContextHolder
import app.sim2.SimModel
import com.samsung.android.dialtacts.model.data.CallAppChoice
import com.samsung.android.dialtacts.model.data.ContactItem
import contactlist.presenter.ExpandViewHelper
import expand.view.ExpandButtonController
import sweep.data.DialerListItem
import com.samsung.android.dialer.places.view.widget.PlaceReviewPostBackView

/*
 * The expand row's members under the names PlaceDetailPresenter's expand-view role (its view constructor, built by
 * ContactListExpandStrategy) reads them. The row's helper is contactlist.presenter.ExpandViewHelper:
 *  - phoneNumberDataList = its items (the expanded contact's phone-number rows: showExpandView rebuilds it from
 *    dataList through ExpandDataConsumer = ContactFilterConsumer mode 0, which adds to items);
 *  - selectedData = its contactData (the row whose number the row's buttons dial: doAction reads contactData.data);
 *  - preferredData = its lastContact (the number picked for this row; cleared whenever the expanded row changes,
 *    so a pick stands only while the same row stays expanded). A guess;
 *  - simHelper = the row's SIM questions, asked of the helper's ContextHolder (uiModel).
 */

internal val ExpandViewHelper.phoneNumberDataList: ArrayList<Any>
    get() = items

internal var ExpandViewHelper.selectedData: ContactItem?
    get() = contactData
    set(value) {
        contactData = value
    }

internal val ExpandViewHelper.preferredData: ContactItem?
    get() = lastContact

/** The contact has at least one phone number (the call, video, RTT and sub-call buttons show). */
internal fun ExpandViewHelper.hasPhoneNumber(): Boolean = phoneNumberDataList.isNotEmpty()

/** The contact has an e-mail address (the message / e-mail buttons show). */
internal fun ExpandViewHelper.hasEmailData(): Boolean = hasEmailAddress()

internal val ExpandViewHelper.simHelper: ExpandSimHelper
    get() = ExpandSimHelper(this)

/** The SIM questions of the expanded row (whether its per-SIM call buttons replace the single call button). */
internal class ExpandSimHelper(private val helper: ExpandViewHelper) {

    private val uiModel: ContextHolder
        get() = helper.uiModel

    /** The row may offer a SIM choice (more than one SIM in use). */
    fun isMultiSimSupported(): Boolean = uiModel.isMultiSimEnabled()

    /** The row's models (an expand.ExpandModelSet). */
    val dependencies: Any
        get() = uiModel.target

    /**
     * The SIM fixed for calls to [number]: its contact's preferred SIM, else the preferred voice SIM (ContextHolder's
     * getSimSlot); -1 (always ask) when none is fixed.
     */
    fun getDefaultSimSlot(number: String?): Int {
        val row = helper.phoneNumberDataList.filterIsInstance<ContactItem>().firstOrNull { it.data == number } ?: helper.contactData
        return uiModel.getSimSlot(row?.contactId ?: -1L)
    }

    /** One of the two SIMs is switched off, so the call goes out on the other one without a choice. */
    fun isSimSelectionLocked(): Boolean = uiModel.isSimPreferenceFixed()
}

/** Both SIMs are in use on a voice-capable multi-SIM device. */
internal fun SimModel.isDualSimOn(): Boolean = isMultiSimInserted()

/** The phone row's custom label, its type and its number, as ContactItem keeps them. */
internal val ContactItem.label: String?
    get() = typeString

internal val ContactItem.type: Int
    get() = dataType

internal val ContactItem.number: String?
    get() = data

/** The label resource of a phone type (mobile, home, work ...), as the contacts provider gives it. */
internal fun Logger2.getTypeLabelRes(type: Int): Int =
    ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(type)

/** The accessibility "show button shapes" setting (show_button_background). */
internal fun CalendarLayoutUtils.isShowButtonShapesEnabled(): Boolean = isShowButtonBackground()

/** The row button's view, whose tag holds the button's item (set when the button binds). */
internal fun ExpandButtonController.getButtonView(): View = button

/** The call app the video button's item offers (CHOOSER: the user picks the app). */
internal val DialerListItem.choice: CallAppChoice?
    get() = iconStyle

/** The review block's review button, which the post-back view keeps as its submit button. */
internal var PlaceReviewPostBackView.reviewButton: View?
    get() = submitButton
    set(value) {
        submitButton = value
    }
