/*
 * Drives one action button inside an expanded contact row, and the integer buttonType fixed at
 * construction decides which view it binds and how it behaves. The init block finds that view and
 * attaches click and long-click listeners. updateVisibility builds a DialerListItem through
 * getExpandData, which first refreshes number, contactId and subNumber through loadData. It then
 * binds that item's icon, enabled state, alpha and description, and stores the item in the
 * button's tag. onClick later reads the item back from view.tag and hands its actionType to
 * expandViewHelper.doAction, so for most types a tap does nothing until updateVisibility has
 * tagged the view. All decisions about contacts, SIMs and IMS icons are delegated to the
 * ExpandViewHelper and its uiModel target, cast to ExpandModelSet.
 */
package expand.view
import com.samsung.android.dialer.R

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import app.calendar.GroupIconBinder
import app.calendar.PhotoShape
import app.Logger2
import app.common.PackageManagerUtil
import app.common.ReserveBatteryUtil
import app.common.StatisticLogger
import app.common.util.HashUtils
import app.dialer.listeners3.DispatchingClickListener
import app.dialer.search2.ViewLongClickListener
import app.ims.EntryPoint
import app.ims.model.ImsVideoCallData
import rcs.capability.CapabilityChecker
import app.listener2.LongPressSimSelectionDialog
import app.util4.ModelNameUtils
import app.work.ContactLookup
import callutil.CallUtil
import app.contactlist2.ContactListDataManager
import com.samsung.android.dialtacts.model.data.CallAppChoice
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.util.CscFeatureUtil
import expand.ExpandModelSet
import contactlist.presenter.ExpandViewHelper
import contactlist.presenter.SwitchingCallback
import logging.LogHelper
import sweep.data.DialerListItem

/**
 * listLayout must contain the view id that matches buttonType, because every lookup in bindButton
 * uses !! and throws a NullPointerException when the id is absent. Any buttonType outside the
 * constants below binds the voice mail view.
 */
class ExpandButtonController(
    val listLayout: View,
    val expandViewHelper: ExpandViewHelper,
    val buttonType: Int
) {
    /**
     * Assigned by bindButton, which the init block runs before anything reads it, so the lateinit
     * access in init is already set.
     */
    lateinit var button: View
    /**
     * Overwritten on every loadData call with the helper's findEmailAddress result, and may become
     * null there. The message branch of getExpandData uses it as the fallback address.
     */
    var subNumber: String? = null
    /**
     * Starts empty and contactId starts at -1; both keep their previous values when loadData finds
     * no contactData.
     */
    var number = ""
    var contactId: Long = -1

    /**
     * bindButton must run first because the next line reads the lateinit button. Making the inner
     * expand_button child unfocusable leaves focus to the outer view, which owns the listeners.
     */
    init {
        bindButton()
        button.findViewById<View>(R.id.expand_button)!!.isFocusable = false
    }

    /**
     * Each branch looks up its own view id, assigns it and attaches the listeners, and the when
     * result is assigned to button again. The else branch handles every value not listed, binding
     * the voice mail view.
     */
    fun bindButton() {
        button = when (buttonType) {
            TYPE_CALL -> listLayout.findViewById<View>(R.id.expand_call_button)!!.also {
                button = it
                setListeners()
            }
            TYPE_VIDEO_CALL -> listLayout.findViewById<View>(R.id.expand_videocall_button)!!.also {
                button = it
                setListeners()
            }
            TYPE_MESSAGE -> listLayout.findViewById<View>(R.id.expand_message_button)!!.also {
                button = it
                setListeners()
            }
            TYPE_EMAIL -> listLayout.findViewById<View>(R.id.expand_email_button)!!.also {
                button = it
                setListeners()
            }
            TYPE_DETAIL -> listLayout.findViewById<View>(R.id.expand_detail_button)!!.also {
                button = it
                setListeners()
            }
            TYPE_TRANSFER_SIM_1 -> listLayout.findViewById<View>(R.id.expand_transfer_sim1_button)!!.also {
                button = it
                setListeners()
            }
            TYPE_CALL_PLUS -> listLayout.findViewById<View>(R.id.expand_call_plus_button)!!.also {
                button = it
                setListeners()
            }
            TYPE_TRANSFER_SIM_2 -> listLayout.findViewById<View>(R.id.expand_transfer_sim2_button)!!.also {
                button = it
                setListeners()
            }
            TYPE_TRANSFER_SUB_NUMBER -> listLayout.findViewById<View>(R.id.expand_subnumber_call_button)!!.also {
                button = it
                setListeners()
            }
            TYPE_RTT -> listLayout.findViewById<View>(R.id.expand_rtt_button)!!.also {
                button = it
                setListeners()
            }
            else -> listLayout.findViewById<View>(R.id.expand_voice_mail_button)!!.also {
                button = it
                setListeners()
            }
        }
    }

    /**
     * Both listeners are handed this controller; onClick and onLongClick below are the per-type
     * handlers written for these two events.
     */
    fun setListeners() {
        button.setOnClickListener(DispatchingClickListener(8, this))
        button.setOnLongClickListener(ViewLongClickListener(5, this))
    }

    /**
     * When contactData is null, number and contactId keep whatever they held before, but subNumber
     * is always replaced.
     */
    fun loadData() {
        expandViewHelper.contactData?.let {
            number = it.data
            contactId = it.contactId
        }
        subNumber = expandViewHelper.findEmailAddress()
    }

    /**
     * Most branches send statistic events first and then act on the DialerListItem that
     * updateVisibility stored in the tag. A null tag means the button was never filled, and
     * nothing happens apart from the logging.
     */
    fun onClick(view: View) {
        when (buttonType) {
            TYPE_CALL -> {
                Logger2.debug("ExpandedCallButton", "clicked")
                expandViewHelper.apply {
                    if (isPhoneContact()) {
                        // A null context or a window outside multi-window mode sends the detailed
                        // event with defaultText; a multi-window activity sends the other event
                        // code. Non-phone, non-BelveRo contacts log nothing.
                        if (view.context == null || !(view.context as Activity).isInMultiWindowMode) {
                            StatisticLogger.sendLogWithDetail("120", "1623", defaultText)
                        } else {
                            StatisticLogger.sendLog("120", "2017")
                        }
                    } else if (isBelveRoContact()) {
                        if (view.context == null || !(view.context as Activity).isInMultiWindowMode) {
                            StatisticLogger.sendLog("104", "1202")
                        } else {
                            StatisticLogger.sendLog("104", "2020")
                        }
                    }
                }
                // This is the item updateVisibility stored with button.tag.
                val data = view.tag as DialerListItem?
                if (data != null) {
                    val enabled = data.isEnabled
                    ModelNameUtils.appendBoolAndLog(
                        HashUtils.joinToBuilder(view.toString(), " expandData is Enable "), enabled, "ExpandedCallButton"
                    )
                    // A disabled item, which updateVisibilityDefault draws at alpha 0.4, is logged
                    // but not acted on.
                    if (enabled) {
                        expandViewHelper.doAction(data.actionType, view.context, view)
                    }
                }
            }
            TYPE_DETAIL -> {
                Logger2.debug("ExpandedDetailButton", "clicked")
                expandViewHelper.apply {
                    if (isPhoneContact()) {
                        StatisticLogger.sendLogWithDetail("120", "1626", defaultText)
                    } else if (isBelveRoContact()) {
                        // An expand state with no directory sends the same event as a directory
                        // whose id is not -101.
                        expandState.directory?.let {
                            if (it.directoryId == -101L) {
                                StatisticLogger.sendLog("104", "1527")
                            } else {
                                StatisticLogger.sendLog("104", "1205")
                            }
                        } ?: StatisticLogger.sendLog("104", "1205")
                    }
                    // Runs for every contact kind, after any logging.
                    onDetailClick()
                }
            }
            TYPE_EMAIL -> {
                Logger2.debug("ExpandedDetailButton", "clicked")
                expandViewHelper.apply {
                    // Needs no tag, because the address comes straight from the helper; without an
                    // address the tap does nothing.
                    if (hasEmailAddress()) {
                        sendEmail(emailAddress)
                    }
                }
            }
            TYPE_MESSAGE -> {
                Logger2.debug("ExpandedMessageButton", "clicked")
                expandViewHelper.apply {
                    if (isPhoneContact()) {
                        StatisticLogger.sendLogWithDetail("120", "1624", defaultText)
                    } else if (isBelveRoContact()) {
                        StatisticLogger.sendLog("104", "1203")
                    }
                }
                // Unlike the call branches, isEnabled is not checked here; a null tag only logs a
                // warning.
                val data = view.tag as DialerListItem?
                if (data == null) {
                    Logger2.warn("ExpandedMessageButton", "onMessageClick, expandData == null")
                } else {
                    expandViewHelper.doAction(data.actionType, view.context, view)
                }
            }
            TYPE_RTT -> {
                Logger2.debug("ExpandedRttButton", "clicked")
                // Also acts without checking isEnabled, sending its statistic event only when an
                // item is present.
                val data = view.tag as DialerListItem?
                if (data != null) {
                    StatisticLogger.sendLog("120", "2316")
                    expandViewHelper.doAction(data.actionType, view.context, view)
                }
            }
            TYPE_VIDEO_CALL -> {
                Logger2.info("ExpandedVideoCallButton", "clicked")
                val data = view.tag as DialerListItem?
                if (data != null && data.isEnabled) {
                    val iconStyle = data.iconStyle
                    Logger2.debug("ExpandedVideoCallButton", "expandData iconStyle $iconStyle")
                    // The event is sent only when the item uses the default phone app style and
                    // the contact is a phone contact.
                    if (iconStyle == CallAppChoice.DEFAULT_PHONE && expandViewHelper.isPhoneContact()) {
                        StatisticLogger.sendLogWithDetail("120", "1625", expandViewHelper.defaultText)
                    }
                    LogHelper.debugWithBoolean(
                        "clearOrangeDot : ", "ExpandedVideoCallButton",
                        (expandViewHelper.uiModel.target as ExpandModelSet).preferenceModel.getBoolean("ocp_show_orange_dot", true)
                    )
                    val uiModel = expandViewHelper.uiModel
                    // The flag defaults to true, so the first enabled tap writes false and rebinds
                    // the icon from a freshly built item; later taps skip this block.
                    // getExpandData()!! throws if no video item can be built at that moment.
                    if ((uiModel.target as ExpandModelSet).preferenceModel.getBoolean("ocp_show_orange_dot", true)) {
                        uiModel.target.preferenceModel.putBoolean("ocp_show_orange_dot", false)
                        val buttonIcon = button.findViewById<ImageButton>(R.id.expand_button)!!
                        val context = buttonIcon.context
                        val expandData = getExpandData()!!
                        GroupIconBinder.bindIcon(context, buttonIcon, expandData.icon, PhotoShape.CIRCLE)
                    }
                    expandViewHelper.doAction(data.actionType, view.context, view)
                }
            }
            TYPE_CALL_PLUS -> {
                Logger2.debug("ExpandedFenmeVanButton", "clicked")
                // Needs both an item and isEnabled before it sends the event and runs the action.
                val data = view.tag as DialerListItem?
                if (data != null && data.isEnabled) {
                    StatisticLogger.sendLog("120", "3165")
                    expandViewHelper.doAction(data.actionType, view.context, view)
                }
            }
            TYPE_TRANSFER_SIM_1 -> {
                Logger2.debug("ExpandedSim1CallButton", "clicked")
                // Same enabled check and log as the call branch, with no statistic event; the SIM
                // 2 branch below repeats it.
                val data = view.tag as DialerListItem?
                if (data != null) {
                    val enabled = data.isEnabled
                    ModelNameUtils.appendBoolAndLog(
                        HashUtils.joinToBuilder(view.toString(), " expandData is Enable "), enabled, "ExpandedSim1CallButton"
                    )
                    if (enabled) {
                        expandViewHelper.doAction(data.actionType, view.context, view)
                    }
                }
            }
            TYPE_TRANSFER_SIM_2 -> {
                Logger2.debug("ExpandedSim2CallButton", "clicked")
                val data = view.tag as DialerListItem?
                if (data != null) {
                    val enabled = data.isEnabled
                    ModelNameUtils.appendBoolAndLog(
                        HashUtils.joinToBuilder(view.toString(), " expandData is Enable "), enabled, "ExpandedSim2CallButton"
                    )
                    if (enabled) {
                        expandViewHelper.doAction(data.actionType, view.context, view)
                    }
                }
            }
            TYPE_TRANSFER_SUB_NUMBER -> {
                Logger2.debug("ExpandedSubCallButton", "clicked")
                // Sends exactly the same statistic events as TYPE_CALL, including the multi-window
                // split.
                expandViewHelper.apply {
                    if (isPhoneContact()) {
                        if (view.context == null || !(view.context as Activity).isInMultiWindowMode) {
                            StatisticLogger.sendLogWithDetail("120", "1623", defaultText)
                        } else {
                            StatisticLogger.sendLog("120", "2017")
                        }
                    } else if (isBelveRoContact()) {
                        if (view.context == null || !(view.context as Activity).isInMultiWindowMode) {
                            StatisticLogger.sendLog("104", "1202")
                        } else {
                            StatisticLogger.sendLog("104", "2020")
                        }
                    }
                }
                val data = view.tag as DialerListItem?
                if (data != null) {
                    val enabled = data.isEnabled
                    ModelNameUtils.appendBoolAndLog(
                        HashUtils.joinToBuilder(view.toString(), " expandData is Enable "), enabled, "ExpandedSubCallButton"
                    )
                    if (enabled) {
                        expandViewHelper.doAction(data.actionType, view.context, view)
                    }
                }
            }
            else -> {
                Logger2.info("ExpandedVoiceMailButton", "clicked")
                // The voice mail action runs whenever an item is tagged, with no enabled check and
                // no statistic event.
                val data = view.tag as DialerListItem?
                if (data != null) {
                    expandViewHelper.doAction(data.actionType, view.context, view)
                }
            }
        }
    }

    /**
     * Returning true consumes the long press; false lets the platform continue with its default
     * handling.
     */
    fun onLongClick(view: View): Boolean {
        when (buttonType) {
            TYPE_CALL -> {
                Logger2.debug("ExpandedCallButton", "long clicked")
                val context = view.context
                expandViewHelper.apply {
                    val target = uiModel.target as ExpandModelSet
                    // With several SIMs the press opens a SIM chooser instead of calling, and the
                    // entry point depends on whether the contact is a BelveRo contact. The context
                    // must be an AppCompatActivity for the cast to succeed.
                    if (uiModel.isMultiSimInserted) {
                        if (isPhoneContact()) {
                            StatisticLogger.sendLog("120", "1895")
                        }
                        LongPressSimSelectionDialog(
                            SwitchingCallback(this, context, view, 0),
                            view,
                            target.imsUiManager.simCallInterfaces,
                            if (isBelveRoContact()) EntryPoint.INTEGRATED_SEARCH_CONTACT_EXPAND else EntryPoint.PHONE_CONTACT_EXPAND
                        ).show((context as androidx.appcompat.app.AppCompatActivity).supportFragmentManager, null)
                        return true
                    }
                    // contactData!! throws when the helper has no contact data.
                    val data = contactData!!.data
                    // With an empty number the outcome depends on the feature value.
                    // "call_message" shows no_number_call_message, "show_me" shows
                    // phone_chats_toast_text, and any other value shows nothing, but all three
                    // return true.
                    if (TextUtils.isEmpty(data)) {
                        val includeMessage = CscFeatureUtil.getContactVolteCallIncludeMessage()
                        if (includeMessage != "call_message") {
                            if (includeMessage == "show_me") {
                                Toast.makeText(context, R.string.phone_chats_toast_text, Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            Toast.makeText(context, R.string.no_number_call_message, Toast.LENGTH_SHORT).show()
                        }
                        return true
                    }
                    // The long press reports whatever makeCall returns, so a false result leaves
                    // the event unconsumed.
                    return CallUtil.makeCall(
                        context,
                        data,
                        target.telephonyModel,
                        target.imsUiManager,
                        0,
                        -1
                    )
                }
            }
            TYPE_VIDEO_CALL -> {
                Logger2.info("ExpandedVideoCallButton", "long clicked")
                expandViewHelper.apply {
                    // When isDuoAvailable is false the press is not consumed. Otherwise it returns
                    // true even when the tag is missing or disabled and action 33 never runs.
                    if ((uiModel.target as ExpandModelSet).imsUiManager.isDuoAvailable()) {
                        val data = view.tag as DialerListItem?
                        if (data != null && data.isEnabled) {
                            doAction(33, view.context, view)
                        }
                    } else {
                        return false
                    }
                }
            }
            else -> return onDefaultLongClick(view)
        }
        return true
    }

    /**
     * Always false, so every type other than call and video call leaves long presses unconsumed.
     */
    fun onDefaultLongClick(v: View): Boolean {
        return false
    }

    /**
     * Builds the item that updateVisibility binds and onClick later executes, and every branch
     * that needs contact data calls loadData first. A null result means the button has nothing to
     * show. An icon id of -1 is treated throughout as having no icon.
     */
    fun getExpandData(): DialerListItem? {
        when (buttonType) {
            TYPE_CALL -> {
                loadData()
                val helper = expandViewHelper
                val uiModel = helper.uiModel
                Logger2.debug("ExpandViewHelper", "CallData isMultiSimInserted : " + uiModel.isMultiSimInserted)
                // The item for the contact's SIM slot is preferred. Only when it is null is a
                // generic call item built, with actionType 10 and enabled, and that happens only
                // if the chosen icon id is not -1.
                var data: DialerListItem? = helper.getSimItem(uiModel.getSimSlot(contactId))
                if (data == null) {
                    val target = uiModel.target as ExpandModelSet
                    // When a default SIM call exists, the icon comes from the call interface
                    // looked up with -1; otherwise it comes from imsUiManager itself.
                    val icon = if (uiModel.hasDefaultSimCall()) {
                        target.imsUiManager.getCallInterface(-1).getCallIcon(2, -1)
                    } else {
                        target.imsUiManager.getCallIcon(2, -1)
                    }
                    data = if (icon.icon != -1) {
                        DialerListItem(icon, helper.context.getString(R.string.accessibility_call), 10, true)
                    } else {
                        null
                    }
                }
                return data
            }
            TYPE_VIDEO_CALL -> {
                loadData()
                val helper = expandViewHelper
                // While reserve battery is on the branch skips everything and returns null, so the
                // video button is hidden.
                if (!ReserveBatteryUtil.isReserveBatteryOn()) {
                    val uiModel = helper.uiModel
                    val request = ImsVideoCallData(number, 2)
                    request.forceShow = false
                    // A concrete SIM slot is requested only when dual video calls are supported
                    // and several SIMs are inserted; otherwise the slot is -1.
                    if ((uiModel.target as ExpandModelSet).deviceCapability.isDualVideoCallSupported() && uiModel.isMultiSimInserted) {
                        request.simSlot = uiModel.getSimSlot(contactId)
                    } else {
                        request.simSlot = -1
                    }
                    request.videoMethod = uiModel.getVideoMethod(contactId)
                    Logger2.debug("ExpandUiModel", "getVideoCallIcon videoMethod : " + request.videoMethod)
                    val target = uiModel.target
                    val videoCallIcon = target.imsUiManager.getVideoCallIcon(request)
                    // The capability check runs for every operator style except the one compared
                    // here, and its result is not read in this method.
                    if ("ATT" != CscFeatureUtil.getImsOpStyle()) {
                        (target.imsUiManager.imsDependency.capabilityManager as CapabilityChecker)
                            .checkCapability(2, -1, 8192L, number)
                    }
                    val icon = videoCallIcon.icon
                    LogHelper.appendIntAndLog(
                        HashUtils.joinThreeToBuilder("getVideoCallData ", number, " "), icon.icon, "ExpandViewHelper"
                    )
                    val drawable = icon.drawableIcon
                    val iconResId = icon.icon
                    // Either a resource id or a drawable is enough, so an icon whose id is -1 but
                    // which carries a drawable still produces an item.
                    if (iconResId != -1 || drawable != null) {
                        val description = videoCallIcon.subText
                        // Inside this block the icon test is already true, so enabled follows the
                        // reserve battery state, which is read a second time here.
                        val enabled = (iconResId != -1 || drawable != null) && !ReserveBatteryUtil.isReserveBatteryOn()
                        val iconStyle = videoCallIcon.iconStyle
                        val data = DialerListItem()
                        data.icon = icon
                        data.description = description
                        data.actionType = 30
                        data.isEnabled = enabled
                        data.iconStyle = iconStyle
                        return data
                    }
                }
                return null
            }
            TYPE_CALL_PLUS -> {
                loadData()
                val helper = expandViewHelper
                val target = helper.uiModel.target as ExpandModelSet
                // When crane is disabled, or the model returns no button, the -1 placeholder leads
                // to a null item.
                val fenmeVanButton = if (target.imsUiManager.imsDependency.fenmeVanModel.isEnableCrane()) {
                    target.imsUiManager.imsDependency.fenmeVanModel.getFenmeVanButton(number, 2) ?: TintedIcon(-1, -1)
                } else {
                    TintedIcon(-1, -1)
                }
                return if (fenmeVanButton.icon != -1) {
                    DialerListItem(fenmeVanButton, helper.context.getString(R.string.call_plus), 89)
                } else {
                    null
                }
            }
            TYPE_TRANSFER_SIM_1 -> {
                loadData()
                // The two SIM transfer types ask the helper for slots 0 and 1 respectively.
                return expandViewHelper.getSimItem(0)
            }
            TYPE_TRANSFER_SIM_2 -> {
                loadData()
                return expandViewHelper.getSimItem(1)
            }
            TYPE_TRANSFER_SUB_NUMBER -> {
                loadData()
                Logger2.debug("ExpandViewHelper", "getSubNumberCallData")
                val target = expandViewHelper.uiModel.target as ExpandModelSet
                val simSlot = target.simModel.getDefaultNumberSlot()
                target.imsUiManager.getCallInterface(simSlot)
                return null
            }
            TYPE_RTT -> {
                loadData()
                val helper = expandViewHelper
                val uiModel = helper.uiModel
                val target = uiModel.target as ExpandModelSet
                // The RTT button is built only when RTT is always visible. Its enabled state comes
                // from canUseRtt for the contact's SIM slot, so it can be shown but disabled.
                val icon = if (target.rttModel.isRttAlwaysVisible()) {
                    target.rttModel.createRttButton(uiModel.getSimSlot(contactId), false, 1)
                } else {
                    TintedIcon(-1, -1)
                }
                return if (icon.icon != -1) {
                    val description = helper.context.getString(R.string.rtt_call)
                    val rttModel = uiModel.target.rttModel
                    DialerListItem(icon, description, 31, rttModel.canUseRtt(uiModel.getSimSlot(contactId)))
                } else {
                    null
                }
            }
            TYPE_MESSAGE -> {
                loadData()
                // number and subNumber are copied right after loadData has refreshed them.
                val number = this.number
                val subNumber = this.subNumber
                val helper = expandViewHelper
                var data: DialerListItem? = null
                if (!ReserveBatteryUtil.isReserveBatteryOn()) {
                    val target = helper.uiModel.target as ExpandModelSet
                    val chatEnabled = target.telephonyModel.isMultiSim()
                    val context = helper.context
                    // The primary number is tried first and returned at once if its icon id is not
                    // -1. Otherwise a non-empty subNumber produces an item without any check of
                    // its icon id. With reserve battery on, or with neither address usable, the
                    // result is null.
                    if (chatEnabled && PackageManagerUtil.canSendSms()) {
                        val icon = target.imsUiManager.getMessageIcon(number, 2, -1)
                        if (icon.icon != -1) {
                            return DialerListItem(icon, context.getString(R.string.message), 20)
                        }
                    }
                    if (!TextUtils.isEmpty(subNumber)) {
                        val icon = target.imsUiManager.getMessageIcon(subNumber, 2, -1)
                        data = DialerListItem(icon, context.getString(R.string.message), 20)
                    }
                }
                return data
            }
            // Email and detail build no item; their updateVisibility branches bind fixed icons
            // instead.
            TYPE_EMAIL -> return null
            TYPE_DETAIL -> return null
            else -> {
                loadData()
                val helper = expandViewHelper
                var attVvmInstalled = false
                // Three checks in order. If the first package is enabled, the item is built at
                // once. If not, one of two operator styles is needed with the second package
                // enabled. Failing that, a third style with that same package enabled is needed,
                // and anything else returns null.
                val appEnabled = PackageManagerUtil.isAppEnabled(0, "com.coremobility.app.vnotes")
                LogHelper.debugWithBoolean("isAppEnabled : ", "ExpandUiModel", appEnabled)
                if (!appEnabled) {
                    val imsOpStyle = CscFeatureUtil.getImsOpStyle()
                    val tmoVvmInstalled: Boolean
                    if ("TMB" != imsOpStyle && "TMK" != imsOpStyle) {
                        tmoVvmInstalled = false
                    } else {
                        tmoVvmInstalled = PackageManagerUtil.isAppEnabled(0, "com.samsung.vvm")
                        LogHelper.infoWithBoolean("isUnifiedVVMInstalled : ", "ExpandUiModel", tmoVvmInstalled)
                    }
                    if (!tmoVvmInstalled) {
                        if ("ATT" == CscFeatureUtil.getImsOpStyle()) {
                            attVvmInstalled = PackageManagerUtil.isAppEnabled(0, "com.samsung.vvm")
                            LogHelper.infoWithBoolean("isUnifiedVVMInstalled : ", "ExpandUiModel", attVvmInstalled)
                        }
                        if (!attVvmInstalled) {
                            return null
                        }
                    }
                }
                // Whenever a voice mail app passes the checks above, the icon and actionType 50
                // are fixed.
                val icon = TintedIcon(R.drawable.ic_expand_voicemail, R.color.voicemail_icon)
                return DialerListItem(icon, helper.context.getString(R.string.voicemail), 50)
            }
        }
    }

    /**
     * Most types share updateVisibilityDefault; video call, RTT, email and detail use their own
     * rules.
     */
    fun updateVisibility(visible: Boolean) {
        when (buttonType) {
            TYPE_CALL -> updateVisibilityDefault(visible)
            TYPE_VIDEO_CALL -> {
                val data = getExpandData()
                val buttonIcon = button.findViewById<ImageButton>(R.id.expand_button)!!
                // The button is shown only when an item exists and visible is true; otherwise it
                // is GONE and the old tag stays in place.
                if (data != null && visible) {
                    button.visibility = View.VISIBLE
                    Logger2.info("ExpandedVideoCallButton", "IconStyle : " + data.iconStyle)
                    Logger2.info(
                        "ExpandedVideoCallButton", "isOrangeDotShow : " + (expandViewHelper.uiModel.target as ExpandModelSet).preferenceModel
                            .getBoolean("ocp_show_orange_dot", true)
                    )
                    GroupIconBinder.bindIcon(buttonIcon.context, buttonIcon, data.icon, PhotoShape.CIRCLE)
                    button.isEnabled = data.isEnabled
                    button.alpha = if (data.isEnabled) 1.0f else 0.4f
                    setDescription(data.description, buttonIcon)
                    button.tag = data
                } else {
                    button.visibility = View.GONE
                }
            }
            TYPE_CALL_PLUS -> updateVisibilityDefault(visible)
            TYPE_TRANSFER_SIM_1 -> updateVisibilityDefault(visible)
            TYPE_TRANSFER_SIM_2 -> updateVisibilityDefault(visible)
            TYPE_TRANSFER_SUB_NUMBER -> updateVisibilityDefault(visible)
            TYPE_RTT -> {
                val data = getExpandData()
                val buttonIcon = button.findViewById<ImageButton>(R.id.expand_button)!!
                if (data == null) {
                    button.visibility = View.GONE
                    return
                }
                // Once an item exists, the tag, enabled state, description and icon are updated
                // even when visible is false and the button ends up GONE. Unlike the default path,
                // no alpha is set here.
                button.visibility = if (visible) View.VISIBLE else View.GONE
                button.isEnabled = data.isEnabled
                setDescription(data.description, buttonIcon)
                button.tag = data
                GroupIconBinder.bindIcon(buttonIcon.context, buttonIcon, data.icon, PhotoShape.CIRCLE)
            }
            TYPE_MESSAGE -> updateVisibilityDefault(visible)
            TYPE_EMAIL -> {
                // The email button is shown from the flag alone, without calling getExpandData,
                // and no tag is stored because the email click does not read one.
                Logger2.debug("ExpandedDetailButton", "showEmailButton : $visible")
                val buttonIcon = button.findViewById<ImageButton>(R.id.expand_button)!!
                val context = button.context
                buttonIcon.contentDescription = buildContentDescription(
                    context, button.resources.getString(R.string.email_label_content_description)
                )
                setDescription(button.resources.getString(R.string.email_label_content_description), buttonIcon)
                button.visibility = if (visible) View.VISIBLE else View.GONE
                GroupIconBinder.bindIcon(
                    button.context, buttonIcon, TintedIcon(R.drawable.ic_quick_actions_email, R.color.theme_primary_next), PhotoShape.CIRCLE
                )
            }
            TYPE_DETAIL -> {
                // Only the description and icon are set here; visibility is left as it was.
                val context = button.context
                val buttonIcon = button.findViewById<ImageButton>(R.id.expand_button)!!
                buttonIcon.contentDescription = buildContentDescription(
                    context, button.resources.getString(R.string.accessibility_contact_details)
                )
                setDescription(button.resources.getString(R.string.accessibility_contact_details), buttonIcon)
                GroupIconBinder.bindIcon(
                    context, buttonIcon, TintedIcon(R.drawable.quick_contact_details_icon_w, R.color.theme_primary_next), PhotoShape.CIRCLE
                )
            }
            else -> updateVisibilityDefault(visible)
        }
    }

    /**
     * When hidden, getExpandData is not called, so loadData and the helper queries run only for
     * buttons that may be shown.
     */
    fun updateVisibilityDefault(visible: Boolean) {
        if (visible.not()) {
            button.visibility = View.GONE
            return
        }
        getExpandData().let {
            val buttonIcon = button.findViewById<ImageButton>(R.id.expand_button)!!
            if (it == null) {
                button.visibility = View.GONE
                return
            }
            button.visibility = View.VISIBLE
            buttonIcon.apply {
                GroupIconBinder.bindIcon(context, this, it.icon, PhotoShape.CIRCLE)
            }
            button.isEnabled = it.isEnabled
            // For example, an item with isEnabled false is shown at alpha 0.4 and with isEnabled
            // false on the view, while an enabled one is at full opacity.
            button.alpha = if (it.isEnabled) 1.0f else 0.4f
            setDescription(it.description, buttonIcon)
            button.tag = it
        }
    }

    /**
     * The outer button gets the description followed by the accessibility button label, and the
     * inner icon gets the plain description. A null description appears as "null" in the outer
     * text, because a Kotlin string template renders null that way.
     */
    fun setDescription(description: CharSequence?, buttonIcon: ImageButton) {
        button.setContentDescription(buildContentDescription(button.context, description))
        buttonIcon.contentDescription = description
    }

    companion object {
        // Any other button type is the voice mail button.
        const val TYPE_CALL = 0
        const val TYPE_CALL_PLUS = 1
        const val TYPE_DETAIL = 2
        const val TYPE_EMAIL = 3
        const val TYPE_MESSAGE = 4
        const val TYPE_RTT = 5
        const val TYPE_TRANSFER_SIM_1 = 6
        const val TYPE_TRANSFER_SIM_2 = 7
        const val TYPE_TRANSFER_SUB_NUMBER = 8
        const val TYPE_VIDEO_CALL = 9

        /**
         * For example, a description "Message" and a resource that resolves to "Button" give
         * "Message, Button".
         */
        fun buildContentDescription(context: Context, description: CharSequence?): String {
            return "$description, ${context.getString(R.string.accessibility_button)}"
        }
    }
}

/**
 * The directory of the expanded row, read by the detail button's log (directory -101 sends the other
 * event): the expanded list item the expand state holds, which carries its directoryId.
 */
private val ContactListDataManager.directory
    get() = expandedItem
