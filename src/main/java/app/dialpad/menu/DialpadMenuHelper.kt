package app.dialpad.menu
import com.samsung.android.dialer.R

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.Menu
import android.view.MenuItem
import app.callmessage.SwitchCallable
import app.common.DeviceSpecHolder
import app.Logger2
import app.contacts5.ContactsHelper
import decorator.Decorator
import app.dialer.DispatchingCallback
import app.menu.BaseMenuHelper
import app.menu.MenuCallback
import observer.CallbackObserver as ResultObserver
import app.phone.AppServices
import app.providers.ServiceSupplier
import app.recyclerview.RecyclerViewUpdater
import app.rx.RxHelper
import app.telephony.TelephonyModel
import io.reactivex.rxjava3.functions.Consumer
import app.dialer.presenter.DialpadPresenter
import com.samsung.android.dialtacts.util.CscFeatureUtil

/**
 * Menu items are lateinit. bindMenuItems must run before any update or refresh, or access throws.
 * Subclasses call super first so the base items exist.
 */
open class DialpadMenuHelper
(context: Context, menu: Menu, val preferences: SharedPreferences, modelSet: AppServices) : BaseMenuHelper
(context, menu, modelSet), MenuCallback {

    lateinit var speedDialNumber: MenuItem
    lateinit var twoSecPause: MenuItem
    lateinit var addWait: MenuItem
    lateinit var createContact: MenuItem
    lateinit var sendMessage: MenuItem
    lateinit var groupCall: MenuItem

    lateinit var callback: RecyclerViewUpdater
    @set:JvmName("storeCreateContactVisible") // setCreateContactVisible(Boolean) below is the callers' setter (JVM signature clash)
    var createContactVisible: Boolean = false
        private set

    val isCallAvailable: Boolean
        get() {
            if (!(modelSet as AppServices).callWaitingStore.hasTelephonyFeature()) {
                val telephony = (modelSet as AppServices).callWaitingStore.telephony
                if (telephony.isSmsCapable() || telephony.telephonyManager.isVoiceCapable) {
                    return true
                }
            }
            return DeviceSpecHolder.spec.softphoneSupported || CscFeatureUtil.isLiveDemo()
        }

    lateinit var openToKeypad: MenuItem
    lateinit var openToLastViewed: MenuItem

    open val isSpeedDialEnabled: Boolean
        get() = false

    // The default ignores both flags and always returns 10.
    open fun maxDigits(first: Boolean, second: Boolean): Int {
        return 10
    }

    override fun bindMenuItems() {
        super.bindMenuItems()
        speedDialNumber = (menu as Menu).findItem(R.id.menu_speed_dial_number)
        twoSecPause = (menu as Menu).findItem(R.id.menu_two_sec_pause)
        addWait = (menu as Menu).findItem(R.id.menu_add_wait)
        sendMessage = (menu as Menu).findItem(R.id.menu_send_message)
        groupCall = (menu as Menu).findItem(R.id.menu_select_contact_to_dial)
        openToKeypad = (menu as Menu).findItem(R.id.menu_open_to_keypad)
        openToLastViewed = (menu as Menu).findItem(R.id.menu_open_to_last_viewed_tab)
        val create = (menu as Menu).findItem(R.id.menu_create_contact_like_pc)
        create.iconTintList = (context as Context).getColorStateList(R.color.contact_list_menu_icon_color)
        createContact = create
    }

    /**
     * How the group call item starts a call: 10 calls the typed number with the chosen SIM, 20
     * opens the group call screen with no number, 30 opens the group call log. The default is 10,
     * whether or not the number came from a group call log; carrier helpers may pick another.
     */
    open fun getGroupCallType(isGroupCallLog: Boolean): Int {
        return 10
    }

    /**
     * Whether updateVisibility looks the typed number up as a group call log (see [shouldUpdate]). No helper in
     * this tree turns it on: getGroupCallType ignores the answer in every helper here.
     */
    open val looksUpGroupCallLog: Boolean
        get() = false

    /**
     * The menu for the typed number: create contact is offered for a number that search matched to
     * no contact.
     */
    fun updateMenu(number: String, hasSearchResults: Boolean) {
        setCreateContactVisible(number.isNotEmpty() && !hasSearchResults)
    }

    open fun createIntent(): Intent {
        return Intent()
    }

    override fun onHidden() {

    }

    override fun updateVisibility() {
        super<BaseMenuHelper>.updateVisibility()
        val presenter = callback.target as DialpadPresenter
        // The group-call-log lookup (run only when presenter.dialpadListener.shouldUpdate(), which no helper
        // here turns on: looksUpGroupCallLog is false) names app.tasks.RepositoryCall and
        // dialpadContext.contactsHelper, which exist nowhere; moved unchanged to
        // DialpadMenuHelperLegacyMembers.kt.
        speedDialNumber.isVisible = isCallAvailable
        val selection = callback.snapshotSelection()
        val number = selection.digits
        val cursor = selection.selectionStart
        // A cursor of -1 means no selection, so the pause is checked at the end of the number.
        if (cursor != -1) {
            // The range is normalized to start = min and end = max. With cursor 5 and selectionEnd
            // 2, start is 2 and end is 5.
            val start = selection.selectionEnd.let { if (cursor > it) it else cursor }
            val end = selection.selectionEnd.let { if (cursor > it) cursor else it }
            // At position 0 there is nothing to pause after, so both pause items are hidden.
            if (start != 0) {
                twoSecPause.isVisible = true
                addWait.isVisible = isPauseValid(number, start, end)
            } else {
                twoSecPause.isVisible = false
                addWait.isVisible = false
            }
        } else {
            twoSecPause.isVisible = true
            val length = number.length
            addWait.isVisible = isPauseValid(number, length, length)
        }
        // The pause title is formatted with 2, matching the two-second pause item.
        twoSecPause.title = (context as Context).resources.getString(R.string.description_dtmf_pauses, 2)
        addWait.title = context.resources.getString(R.string.description_dtmf_wait)
        sendMessage.isVisible = !number.isNullOrBlank() && ((modelSet as AppServices).imageCache as TelephonyModel).isSimPresent()
        // Add to contacts: offered for a typed number that the keypad search matched to no contact (updateMenu's rule).
        updateMenu(number ?: "", presenter.searchImpl().searchResults.isNotEmpty())
        Logger2.log("DialpadMenuHelperCommon", "setVisibleOpenToKeypad number : $number")
        // While a number is typed, both options are hidden. With an empty number, only the option
        // that differs from the stored preference (default false) is shown.
        if (!number.isNullOrBlank()) {
            openToKeypad.isVisible = false
            openToLastViewed.isVisible = false
        } else {
            val isOpenToKeypad = (modelSet as AppServices).getPreferenceModel().getBoolean("DialtactsActivity.is.open.to.keypad", false)
            openToKeypad.isVisible = !isOpenToKeypad
            openToLastViewed.isVisible = isOpenToKeypad
        }
    }

    // This only ever shows speed dial, never hides it. createContact is restored from the value
    // cached by setCreateContactVisible.
    override fun refreshVisibility() {
        super<BaseMenuHelper>.refreshVisibility()
        if (isCallAvailable) {
            speedDialNumber.isVisible = true
        }
        createContact.isVisible = createContactVisible
    }

    open fun setBadgeCount(size: Int) {

    }

    fun setCreateContactVisible(shouldShow: Boolean) {
        createContact.isVisible = shouldShow
        Logger2.log("DialpadMenuHelperCommon", "hasNumber : $shouldShow, visibility : " + createContact.isVisible)
        // The visibility is read back from the item, so refreshVisibility restores exactly what
        // the item shows.
        createContactVisible = createContact.isVisible
    }

    companion object {

        @JvmStatic
        fun isPauseValid(dialString: String, start: Int, end: Int): Boolean {
            if (start <= 0) {
                return false
            } else if (start == end) {
                if (start > dialString.length) {
                    return false
                } else if (dialString[start - 1] == ';' || dialString.length > start && dialString[start] == ';') {
                    return false
                }
            } else {
                if (start > dialString.length || end > dialString.length) {
                    return false
                } else if (dialString[start - 1] == ';') {
                    return false
                }
            }
            return true
        }
    }
}

/**
 * The presenter's dialpadListener (its menu helper, null until the menu exists) asks whether to look the typed number
 * up again: only an attached helper that looks group call logs up does.
 */
fun DialpadMenuHelper?.shouldUpdate(): Boolean = this?.looksUpGroupCallLog ?: false
