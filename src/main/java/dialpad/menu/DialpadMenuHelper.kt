/*
 * Manages the dialpad's options menu. It looks up the menu items once, then shows or hides each
 * one based on the typed digits, the caret selection, the device's telephony abilities and a
 * stored preference. findMenuItems must run first, because every other method reads the lateinit
 * item fields. callback must also be set before updateMenuState, which reads the presenter and the
 * input state from it. updateContactMenu saves the create-contact and tag visibility in two flags,
 * and startDelayedBadgeUpdate applies them again later.
 */
package dialpad.menu

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.Menu
import android.view.MenuItem
import app.calllog7.CallLogGroupModel
import app.phone.AppServices as PhoneCommonModelSet
import app.calls.PhoneUtils
import com.samsung.android.dialer.R
import app.contactlist2.ContactListMenuPresenter
import delegate.DelegateCallback
import app.dialer.presenter.DialpadPresenter
import dialer.TelephonyDataSource
import app.menu.BaseMenuHelper
import model.ModelProvider
import app.dialer.data.PreferenceModel
import task.CallableTask
import app.telephony.TelephonyModel
import app.regex.StringUtils
import app.factory3.CommonUtils
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import java.util.regex.Pattern

open class DialpadMenuHelper(
    context: Context, menu: Menu,
    val preferences: SharedPreferences, modelSet: PhoneCommonModelSet
) : ContactListMenuPresenter(context, menu, modelSet), BaseMenuHelper {

    lateinit var speedDialNumber: MenuItem
    lateinit var twoSecPause: MenuItem
    lateinit var addWait: MenuItem
    lateinit var openToKeypad: MenuItem
    lateinit var openToLastViewed: MenuItem
    lateinit var createContact: MenuItem
    lateinit var tag: MenuItem
    lateinit var sendMessage: MenuItem
    lateinit var groupCall: MenuItem
    lateinit var callback: DelegateCallback
    /**
     * These two flags hold the last visibility chosen by updateContactMenu, so
     * startDelayedBadgeUpdate can restore it.
     */
    var createContactVisible = false
    var tagVisible = false

    open fun updateBadge(count: Int) {
        // nop
    }

    override fun findMenuItems() {
        super.findMenuItems()

        // super.findMenuItems runs first so the base items exist. The !! on createContact and tag
        // throws if the menu lacks those items, before the action bar tint is applied.
        menu.findItem(R.id.menu_speed_dial_setting).also { speedDialNumber = it }
        menu.findItem(R.id.menu_2s_pause).also { twoSecPause = it }
        menu.findItem(R.id.menu_add_wait).also { addWait = it }
        menu.findItem(R.id.menu_send_message).also { sendMessage = it }
        menu.findItem(R.id.menu_group_call).also { groupCall = it }
        menu.findItem(R.id.menu_open_to_keypad).also { openToKeypad = it }
        menu.findItem(R.id.menu_open_to_last_viewed).also { openToLastViewed = it }
        menu.findItem(R.id.menu_create_contact).also {
            it!!.iconTintList = context.getColorStateList(R.color.action_bar_action_button_color)
            createContact = it
        }
        menu.findItem(R.id.menu_tag).also {
            it!!.iconTintList = context.getColorStateList(R.color.action_bar_action_button_color)
            tag = it
        }
    }

    /**
     * This and the following open methods return fixed defaults: 10, an empty Intent, false, or
     * nothing, for subclasses to override.
     */
    open fun getMenuLimit(extended: Boolean): Int {
        return 10
    }

    open fun createSettingsIntent(): Intent {
        return Intent()
    }

    open fun isVirtualNumberSupported(): Boolean {
        return false
    }

    /**
     * Returns true when telephony is available and the device can either send SMS/CMC or place
     * voice calls. It also returns true whenever CscFeatureUtil.supportUnpack() is true, whatever
     * the telephony state.
     */
    fun isVoiceCallable(): Boolean {
        return (!modelSet.getDeviceCapabilityModel().isTelephonyUnavailable()
                && (modelSet.getDeviceCapabilityModel().telephony as TelephonyDataSource).run {
                    isSmsOrCmcCapable() || telephonyManager.isVoiceCapable
                })
                || CscFeatureUtil.supportUnpack()
    }

    open fun hideVirtualNumberBadge() {
        // nop
    }

    fun updateContactMenu(number: String, isSavedContact: Boolean) {
        val hasNumber = number.isNotEmpty()
        createContact.setVisible(hasNumber).also { createContactVisible = hasNumber }

        // Tag needs a non-empty number with at least one digit that is not already saved. For
        // example, unsaved "123" shows both items, "*#" shows only create contact, and "" hides
        // both.
        val showTag = hasNumber && number.run { Pattern.compile("\\d+").matcher(this).find() } && !isSavedContact
        tag.setVisible(showTag).also { tagVisible = showTag }

        val hasDigits = Pattern.compile("\\d+").matcher(number).find()
        Logger2.info(
            TAG,
            "hasNumber : $hasDigits, isSavedContact : $isSavedContact, visibility : ${createContact.isVisible}/${tag.isVisible}"
        )
    }

    override fun updateMenuState() {
        super.updateMenuState()
        val presenter = callback.presenter as DialpadPresenter
        val disposables = presenter.disposables
        val menuHelper = presenter.menuHelper

        // Only the presenter's own menu helper decides this path. The presenter's disposables are
        // cleared before a new load is added, so subscriptions from earlier calls do not pile up
        // there.
        if (menuHelper != null && menuHelper.isVirtualNumberSupported()) {
            disposables.clear()
            val presenterModelSet = presenter.modelSet
            // The group model is created on first use and stored on the presenter's model set, so
            // later calls reuse it.
            if (presenterModelSet.callLogGroupModel == null) {
                Logger2.debug("PhoneCommonModelSet", "create model getCallLogGroupModel")
                presenterModelSet.callLogGroupModel = ModelProvider.create { CallLogGroupModel() }
            }
            val groupModel = presenterModelSet.callLogGroupModel
            // The group call logs load on the io scheduler and the result goes to
            // presenter.onGroupCallLogLoaded. A failure is only logged, so the menu stays as it
            // is.
            disposables.add(
                CallableTask(groupModel::getGroupCallLogs)
                    .subscribeOn(presenter.schedulers.io)
                    .subscribe({ presenter.onGroupCallLogLoaded(it) }, { Logger2.info(TAG, "getGroupCallLogs failed : $it") })
            )
        }

        if (PhoneUtils.isFeatureEnabled(context)) {
            search.setVisible(false)
        }

        speedDialNumber.setVisible(isVoiceCallable())
        val state = callback.inputState
        val digits = state.digits
        var selectStart = state.selectionStart
        var selectEnd = state.selectionEnd

        // A selection start of -1 means there is no selection. In that case the caret is treated
        // as sitting at the end of the digits.
        if (selectStart != -1) {
            // The bounds are swapped when the selection was made backwards, because canInsertWait
            // expects start <= end.
            if (selectStart > selectEnd) {
                val tmp = selectStart
                selectStart = selectEnd
                selectEnd = tmp
            }

            // At position 0 neither a pause nor a wait is offered. For digits "123" with selection
            // 1..1, both are shown, since '1' precedes the caret.
            if (selectStart != 0) {
                twoSecPause.setVisible(true)
                addWait.setVisible(canInsertWait(digits, selectStart, selectEnd))
            } else {
                twoSecPause.setVisible(false)
                addWait.setVisible(false)
            }
        } else {
            twoSecPause.setVisible(true)
            val length = digits.length
            addWait.setVisible(canInsertWait(digits, length, length))
        }

        twoSecPause.setTitle(context.resources.getString(R.string.add_2sec_pause_sec, 2))
        addWait.setTitle(context.resources.getString(R.string.add_wait))
        sendMessage.setVisible(
            !StringUtils.isBlank(digits) && (modelSet.getTelephonyModel() as TelephonyModel).isMultiSim()
        )
        Logger2.info(TAG, "setVisibleOpenToKeypad number : $digits")
        val isTablet = CommonUtils.isTablet(context)
        // The item offered is the opposite of the stored setting: when the preference is true,
        // open-to-last-viewed is shown, otherwise open-to-keypad. Both are hidden on tablets or
        // once digits are typed.
        if (StringUtils.isBlank(digits) && !isTablet) {
            val openToKeyPad = (modelSet.getPreferenceModel() as PreferenceModel).getBoolean(
                "DialtactsActivity.is.open.to.keypad", false
            )
            openToKeypad.setVisible(!openToKeyPad)
            openToLastViewed.setVisible(openToKeyPad)
        } else {
            openToKeypad.setVisible(false)
            openToLastViewed.setVisible(false)
        }
    }

    /**
     * Visibility set elsewhere is applied again after the base badge update. Speed dial is only
     * ever turned on here, never off.
     */
    override fun startDelayedBadgeUpdate() {
        super.startDelayedBadgeUpdate()
        if (isVoiceCallable()) {
            speedDialNumber.setVisible(true)
        }
        createContact.setVisible(createContactVisible)
        tag.setVisible(tagVisible)
    }

    companion object {

        private const val TAG = "DialpadMenuHelperCommon"

        // A wait may not be added at the start of the number or next to an existing ';'
        @JvmStatic
        fun canInsertWait(src: String, start: Int, end: Int): Boolean {
            // For "123;4": caret 3 gives false, because src[3] is ';'. Caret 5 gives true, since
            // src[4] is '4'. Range 1..3 gives true, as src[0] is '1'. Range 4..5 gives false,
            // because src[3] is ';'.
            if (start <= 0) return false
            if (start == end) return start <= src.length && src[start - 1] != ';' && (src.length <= start || src[start] != ';')
            return start <= src.length && end <= src.length && src[start - 1] != ';'
        }
    }
}
