package contactdetail

import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2 as Logger
import app.SaLogger
import app.action.ActionData
import app.callfeature.CallFeatureManager
import app.telephony.TelephonyListener as CallMessageManager
import app.callmessage2.CallMessageMenu
import app.callmessage4.CallMessageUtils
import app.contacts.callbacks.DisplayItem
import expand.ExpandModelSet as ContactDataProvider
import app.ims.EntryPoint as CallFromType
import app.ims.ImsUiManager as ImsUiManagerImpl
import app.listener2.LongPressSimSelectionDialog
import app.tip.TipPopupController
import app.tip.popup.TipPopup
import app.vvm.ContactsCallbackHolder
import com.samsung.android.dialer.R
import com.samsung.android.dialer.dialpad.view.widget.EllipsisEditText
import com.samsung.android.dialer.widget.dialer.CoverScreenDialpadActionActivity
import com.samsung.android.dialtacts.model.data.CallAppChoice as CallIconStyle
import app.dialer.ui2.DialpadButtonViewManager as CoverScreenDialpadButtonViewManager
import app.text.DebugLog
import dialpad4.DialpadButtonViewManager
import app.dialpad5.DialpadFragment
import dialpad4.DialpadKeypadViewManager
import calllog.ui.CallLogExpandViewManager
import ui.expand.ExpandItemView
import dialpad3.DialpadPresenterInjectData
import app.dialpad.dsds.DialpadInputFieldViewManager as DialpadInputField
import app.dialer.ContextHolder
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.samsung.android.dialtacts.model.data.ContactItem
import contactlist.presenter.ExpandViewHelper
import app.dialer.presenter.DialpadPresenter
import appbar.AppBarHolder
import app.dialer.ui2.onScrolled
import android.content.Intent
import app.device2.DeviceCapabilityModel
import app.dialpad.toggle.DialPadBottomToggleHelper
import dialpad3.DialpadButtonPresenter
import app.haptic.HapticDataSource
import app.tip.getTipPopupController
import app.callfeature.getCallFeatureManager
import dialpad.button.DialpadButtonGenerator
import dialpad2.DialpadButtonHelper

/**
 * One long-click listener shared by several screens. kind decides which type target is cast to,
 * and any kind outside 0 to 7 treats target as an EllipsisEditText. A kind paired with the wrong
 * target type throws ClassCastException. Returning true consumes the press, while false leaves the
 * view's own long-press handling to run.
 */
class DialerLongClickListener(val kind: Int, val target: Any) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        when (kind) {
            // Kind 0 (the contact info card's long-click mark) is built only by the Kotlin contact info card copy, which nothing
            // constructs: DialerLongClickListenerLegacyKinds.kt.
            1 -> {
                val item = target as ExpandItemView
                when (item.viewType) {
                    0 -> {
                        Logger.info("ExpandedCallButton", "long clicked")
                        val holder = item.expandViewHelper
                        val context = view.context
                        val dataHolder = holder.dataHolder
                        val primary = dataHolder.provider as ContactDataProvider
                        // When call options apply, a selection dialog is shown. Otherwise the
                        // press starts a call message, or shows a help toast when the number is
                        // empty.
                        if (dataHolder.shouldShowCallOptions()) {
                            if (holder.isSaLoggingEnabled()) {
                                SaLogger.sendScreenLog("120", "1895")
                            }
                            val a = ContactsCallbackHolder(holder, context, view, 4)
                            LongPressSimSelectionDialog(a, view, primary.getImsUiManager().getCallOptions(),
                                if (holder.isBelveRo()) {
                                    CallFromType.INTEGRATED_SEARCH_CONTACT_EXPAND
                                } else {
                                    CallFromType.PHONE_CONTACT_EXPAND
                                }).show(holder.host.getDialogFragmentManager(), null)
                        } else {
                            // expandItem must be set on this path, because a null value throws
                            // here.
                            val expandItem = holder.expandItem!!
                            val expandItemExtra = expandItem.number
                            if (!TextUtils.isEmpty(expandItemExtra)) {
                                // The call message result becomes the long-click result, so a
                                // start that returns false leaves the press unconsumed.
                                return CallMessageUtils.startCallMessage(context, expandItemExtra, primary.callMessageManager.value as CallMessageManager, primary.getImsUiManager(), 0, -1)
                            }
                            val volteContactMessageType = CscFeatureUtil.getVolteContactMessageType()
                            // The hash only narrows the branch, and the string equality that
                            // follows decides which toast appears. Any other message type shows
                            // nothing and still returns true.
                            val hashCode = volteContactMessageType.hashCode()
                            if (hashCode != -978328794) {
                                if (hashCode != 1856337012) {
                                    if (hashCode == 2067290650 && volteContactMessageType == "show_me") {
                                        Toast.makeText(context, R.string.showme_help_toast, Toast.LENGTH_SHORT).show()
                                    }
                                } else {
                                    volteContactMessageType == "instant_letterring"
                                }
                            } else if (volteContactMessageType == "call_message") {
                                Toast.makeText(context, R.string.photoring_help_toast, Toast.LENGTH_SHORT).show()
                            }
                        }
                        return true
                    }
                    11 -> {
                        Logger.debug("ExpandedVideoCallButton", "long clicked")
                        val expandViewHelper = item.expandViewHelper
                        // The video long press acts only when Duo is enabled and the tagged item
                        // exists and is enabled. It returns false in every case.
                        if ((expandViewHelper.dataHolder.provider as ContactDataProvider).getImsUiManager().isDuoAvailable()) {
                            val tag = view.tag as DisplayItem?
                            if (tag != null && tag.enabled) {
                                expandViewHelper.performAction(33, view.context, view)
                            }
                        }
                        return false
                    }
                    else -> return false
                }
            }
            2 -> {
                val dialpadButtonViewManager = target as DialpadButtonViewManager
                Logger.info("DialpadButtonViewManager", "onLongClick")
                // While input is blocked, the press is left unconsumed and the vibration flag is
                // not set.
                if (dialpadButtonViewManager.isInputBlocked()) {
                    return false
                }
                val vibrationDataSource = dialpadButtonViewManager.generator.vibrationDataSource
                if (vibrationDataSource != null) {
                    // This is set before any action runs, so the vibration for this press is
                    // marked as a long press.
                    vibrationDataSource.longPressed = true
                }
                val presenter = dialpadButtonViewManager.presenter
                val id = view.id
                val buttonImpl = presenter.getDialpadButtonImpl()
                val dialStringHolder = presenter.dialStringHolder
                val dialString = dialStringHolder.value as String
                val simSlot = presenter.simSlotSelector.getSelectedSlot()
                val callMessageMenu = presenter.callMessageMenu.value as CallMessageMenu
                val intent = presenter.getIntentProvider().getCallIntent()
                val formattedNumber = presenter.getIntentProvider().getFormattedNumber(dialStringHolder.value as String)
                val settings = buttonImpl.settings
                val dependencies = buttonImpl.dependencies
                when (id) {
                    R.id.dialButton -> {
                        // The dial button and the KTT left-frame path differ only in the second
                        // placeCall argument.
                        callMessageMenu.placeCall(dialString, true, false, null, simSlot)
                        return true
                    }
                    R.id.dialButton2 -> {
                        if (settings.videoCallStyle == CallIconStyle.CHOOSER
                            || dependencies.services.getImsUiManager().isDuoAvailable()) {
                            // This returns false whether or not the video call is started.
                            buttonImpl.startVideoCall(ActionData(dialString), simSlot, intent, formattedNumber)
                        }
                        return false
                    }
                    R.id.very_left_frame -> {
                        // For sales code KTT, the left frame places a call and skips the video
                        // check entirely.
                        if (CscFeatureUtil.getSalesCode() == "KTT") {
                            callMessageMenu.placeCall(dialString, false, false, null, simSlot)
                            return true
                        }
                        if (settings.videoCallStyle == CallIconStyle.CHOOSER
                            || dependencies.services.getImsUiManager().isDuoAvailable()) {
                            buttonImpl.startVideoCall(ActionData(dialString), simSlot, intent, formattedNumber)
                            return false
                        }
                        // When neither video condition holds, only the state is logged and the
                        // press is not consumed.
                        Logger.info("DialpadButtonImpl", "isDuoEnabled : " + dependencies.services.getImsUiManager().isDuoAvailable())
                        DebugLog.logBoolean("isMessageOnlyForDialer : ", "DialpadButtonImpl", CscFeatureUtil.isMessageOnlyForDialer())
                        return false
                    }
                    R.id.very_right_frame -> {
                        val services = dependencies.services
                        // An open tip popup is dismissed before the fragment handles the press.
                        if (services.getTipPopupController().isEnabled()
                            && (services.getTipPopupController().popup as TipPopup).showing.value) {
                            (services.getTipPopupController().popup as TipPopup).dismiss(42, false)
                        }
                        dependencies.fragment.onVeryRightFrameLongClick()
                        return true
                    }
                    else -> return false
                }
            }
            3 -> {
                val dialpadKeypadViewManager = target as DialpadKeypadViewManager
                val tag = view.tag
                Logger.info("DialpadKeypadViewManager-action", "onLongClick : " + view + ", view.getTag() = " + tag)
                if (dialpadKeypadViewManager.isInputBlocked()) {
                    return false
                }
                val handled = dialpadKeypadViewManager.actionHandler.onKeyLongClick(view.id)
                // The result is stored on the manager as well as returned.
                dialpadKeypadViewManager.longClickHandled = handled
                DebugLog.logBoolean("Result :", "DialpadKeypadViewManager", handled)
                return handled
            }
            // Kind 4 (the Kotlin dialpad4 search list copy) is in DialerLongClickListenerLegacyKinds.kt.
            // Kind 5 (dialpad5's input field, constructed by nothing here) is in DialerLongClickListenerLegacyKinds.kt.
            6 -> {
                val callLogExpandViewManager = target as CallLogExpandViewManager
                val controller = callLogExpandViewManager.callLogAdapter.expandController
                val callLogItem = controller.getItem(controller.expandedPosition)
                // With no item at the expanded position nothing happens, but the press is still
                // consumed.
                if (callLogItem != null) {
                    val presenter = callLogExpandViewManager.presenter
                    // The tag must be an Int. Tags 10, 11, 14 and 15 lead to call options or
                    // makeCall(0). Tags 30, 33 and 34 lead to video or IMS options, or
                    // makeCall(1). Any other tag does nothing.
                    val intValue = view.tag as Int
                    val actionHandler = presenter.getActionHandler()
                    val actionImpl = actionHandler.actionImpl
                    if (intValue != 10 && intValue != 11 && intValue != 14 && intValue != 15) {
                        if (intValue == 30 || intValue == 33 || intValue == 34) {
                            if (actionImpl.services.getImsUiManager().isDuoAvailable()) {
                                val actionData = callLogItem.actionData
                                val callId = actionData.callId
                                // A non-empty call id shows the video call options. Otherwise the
                                // IMS options need a phone number, and a null name or normalized
                                // number is passed as an empty string.
                                if (callId != null && callId.length != 0) {
                                    actionImpl.view.showVideoCallOptions(view, callLogItem)
                                } else if (callLogItem.phoneNumber != null) {
                                    val callLogView = actionImpl.view
                                    val imsUiManager = actionImpl.services.getImsUiManager()
                                    val phoneNumber = callLogItem.phoneNumber
                                    val name = actionData.name ?: ""
                                    val normalizedNumber = actionData.normalizedNumber
                                    callLogView.showImsCallOptions(imsUiManager, phoneNumber, name, normalizedNumber ?: "", view)
                                } else {
                                    Logger.info("CallLogActionImpl", "doActionLongClick's v is null or phoneNumber is null")
                                }
                            } else {
                                actionHandler.makeCall(1, callLogItem)
                            }
                        }
                    } else if (actionImpl.services.getCallFeatureManager().isCallOptionsSupported()
                        && CscFeatureUtil.getVolteContactMessageType().length == 0) {
                        actionImpl.view.showCallOptions(view, callLogItem)
                    } else {
                        actionHandler.makeCall(0, callLogItem)
                    }
                }
                return true
            }
            7 -> {
                val presenter = (target as CoverScreenDialpadButtonViewManager).simCardManager
                val id = view.id
                // Long-pressing delete removes text in bulk. handleAction(52) then runs whether or
                // not anything was removed.
                if (id == R.id.dialpad_delete_button || id == R.id.dialpad_widget_key_delete_button_china) {
                    val activity = presenter.activity
                    val inputFieldViewManager = activity.dialpadInputFieldViewManager
                    Logger.debug("CoverScreenDialpadInputFieldViewManager", "clearDialString")
                    // Removes the text before the cursor, or the selected part
                    val selectionStart = inputFieldViewManager.dialpadEditText.selectionStart
                    val selectionEnd = inputFieldViewManager.dialpadEditText.selectionEnd
                    val min = Math.min(selectionStart, selectionEnd)
                    val max = Math.max(selectionStart, selectionEnd)
                    val text = inputFieldViewManager.dialpadEditText.text
                    // For example, "12345" with the cursor after "3" becomes "45", and with "234"
                    // selected it becomes "15". A cursor at 0 removes nothing, and no selection
                    // (-1) clears everything.
                    if (min != -1) {
                        if (min == max) {
                            if (min != 0) {
                                text.replace(0, min, "")
                            }
                        } else {
                            text.replace(min, max, "")
                        }
                    } else {
                        text.replace(0, inputFieldViewManager.dialpadEditText.length(), "")
                    }
                    activity.presenter.handleAction(52)
                }
                // A long press on any other button is consumed without action.
                return true
            }
            else -> {
                val ellipsisEditText2 = target as EllipsisEditText
                Logger.debug("CoverScreenDialpadInputFieldViewManager", "onLongClick editText container")
                // Returning false leaves the edit text's own long-press handling to run after the
                // cursor is shown.
                ellipsisEditText2.setCursorVisible(true)
                return false
            }
        }
    }
}

private val DialpadPresenterInjectData.fragment: DialpadFragment
    get() = view

// Kind 1: the expanded row's call buttons (ui.expand.ExpandItemView) read their expand helper under these names.

/** The helper's model holder (its uiModel); its target is the expand model set. */
private val ExpandViewHelper.dataHolder: ContextHolder
    get() = uiModel

private val ContextHolder.provider: Any
    get() = target

/**
 * The long press offers the SIM choice (LongPressSimSelectionDialog over the IMS call options) when the row
 * offers one: more than one SIM in use and neither switched off (the row's own SIM buttons follow the same two
 * checks).
 */
private fun ContextHolder.shouldShowCallOptions(): Boolean = isMultiSimEnabled() && !isSimPreferenceFixed()

/** Whether the usage log (SaLogger) is sending on this device. */
private fun ExpandViewHelper.isSaLoggingEnabled(): Boolean = SaLogger.isEnabled()

/** The screen the helper works in: its context, the hosting activity. */
private val ExpandViewHelper.host: FragmentActivity
    get() = context as FragmentActivity

private fun FragmentActivity.getDialogFragmentManager(): FragmentManager = supportFragmentManager

/** The expanded row's selected data item (the number the call button calls). */
private val ExpandViewHelper.expandItem: ContactItem?
    get() = contactData

private val ContactItem.number: String?
    get() = data

/** Runs one of the helper's action codes (33 = the video call of the tagged item). */
private fun ExpandViewHelper.performAction(actionCode: Int, context: android.content.Context, view: View?) =
    doAction(actionCode, context, view)

private fun ContactDataProvider.getImsUiManager() = imsUiManager

/** What the call message start checks roaming on: the model set's telephony model. */
private val ContactDataProvider.callMessageManager: Lazy<Any?>
    get() = lazyOf(telephonyModel)

/**
 * Starts the call message (photo ring / lettering / show-me, by the carrier's feature) for a number:
 * CallMessageUtils.handleCallMessage, whose third argument is the telephony source it checks roaming on.
 */
private fun CallMessageUtils.Companion.startCallMessage(
    context: android.content.Context, number: String?, telephony: CallMessageManager,
    imsUiManager: ImsUiManagerImpl, callType: Int, simSlot: Int,
): Boolean = handleCallMessage(context, number, telephony, imsUiManager, callType, simSlot)

// Kind 3: the dialpad keypad's keys.

/** Key input is ignored while the keypad is hidden (the manager's own check for clicks). */
private fun DialpadKeypadViewManager.isInputBlocked(): Boolean = shouldIgnoreInput()

/** The keypad's key actions are the dialpad presenter's (its clicks go to onKeypadSideButtonClicked). */
private val DialpadKeypadViewManager.actionHandler: DialpadPresenter
    get() = presenter

/** A key's long press (voicemail on 1, speed dial, the pound key's ringer toggle ...): the presenter's digit long click. */
private fun DialpadPresenter.onKeyLongClick(id: Int): Boolean = onDigitLongClick(id)

/** Kind 2: button input is ignored while the keypad is hidden (DialpadButtonViewManager.isInputAllowed, true then). */
private fun DialpadButtonViewManager.isInputBlocked(): Boolean = isInputAllowed()

/**
 * Kind 7: the cover dialpad presenter's feedback for the delete key's long press, as its key presses get theirs
 * (DialpadKeyTouchListener's `onScrolled(42)`, the keypad tap's vibration): the vibration of index [feedbackIndex].
 */
private fun AppBarHolder.handleAction(feedbackIndex: Int) = onScrolled(feedbackIndex)


// Kind 2: the dialpad's call buttons. The names below are the dialpad presenter's members as the sibling listener
// app/dialpad/dsds/DialpadLongClickListener.kt (kind 1, the same three buttons) reads them.

/**
 * The button row's vibration source: the device capability model's haptic source, as the same manager's touch
 * handler (a0_2 kind 5) reads it. Null when the model holds another holder.
 */
private val DialpadButtonGenerator.vibrationDataSource: HapticDataSource?
    get() = (presenter.modelSet.getDeviceCapabilityModel() as DeviceCapabilityModel).featureState as? HapticDataSource

/** The call buttons' presenter. */
private fun DialpadPresenter.getDialpadButtonImpl(): DialpadButtonPresenter = callButtonImpl()

/** The dial string, read when the press comes (the presenter's current digits). */
private val DialpadPresenter.dialStringHolder: Lazy<Any?>
    get() = lazyOf(currentDigits)

/** The SIM chosen on the dialpad's bottom toggle. */
private val DialpadPresenter.simSlotSelector: DialPadBottomToggleHelper
    get() = bottomToggleHelper

private fun DialPadBottomToggleHelper.getSelectedSlot(): Int = getAccountHandleType()

/**
 * The call-message menu over the keypad's inject data. It keeps no state of its own, so a new one per long press
 * does what the presenter's own (private) one does.
 */
private val DialpadPresenter.callMessageMenu: Lazy<Any?>
    get() = lazyOf(CallMessageMenu(keypadImpl().injectData))

/** The press places the call message with the dial string and the SIM: the menu's showMenu (same five arguments). */
private fun CallMessageMenu.placeCall(number: String, longClicked: Boolean, canLaunch: Boolean,
    toolbar: androidx.appcompat.widget.Toolbar?, simSlot: Int) = showMenu(number, longClicked, canLaunch, toolbar, simSlot)

/** The presenter hands out the call's intent (the activity's) and the number's display name (its search tip name). */
private fun DialpadPresenter.getIntentProvider(): DialpadPresenter = this

private fun DialpadPresenter.getCallIntent(): Intent = keypadImpl().injectData.activity.intent

private fun DialpadPresenter.getFormattedNumber(number: String): String = searchImpl().getTipName(number)

/** The button settings: the button helper, whose carrierType is the video call icon style. */
private val DialpadButtonPresenter.settings: DialpadButtonHelper
    get() = helper

private val DialpadButtonHelper.videoCallStyle
    get() = carrierType

private val DialpadButtonPresenter.dependencies: DialpadPresenterInjectData
    get() = injectData

/**
 * The video call of the dial string: the button presenter's video call action (handleSpecialAction, which hands
 * the number to the fragment's video call click with the activity's own intent, so [intent] is that same one).
 * No search-result id goes with a long press (0).
 */
private fun DialpadButtonPresenter.startVideoCall(actionData: ActionData, simSlot: Int, intent: Intent, name: String) =
    handleSpecialAction(actionData, simSlot, 0, name)

/**
 * The delete frame's long press clears the whole dial string, with the keypad vibration when that is on (the
 * sibling listener's backspace long press).
 */
private fun DialpadFragment.onVeryRightFrameLongClick() {
    val capability = (dialpadPresenter.modelSet.getDeviceCapabilityModel() as DeviceCapabilityModel)
    if (capability.isKeypadVibrateEnabled) {
        val haptic = capability.featureState as HapticDataSource
        if (haptic.hasVibrator.value as Boolean) {
            haptic.startVibration(42, false)
        }
    }
    clearDialString()
}

// Kind 6: the call log's expanded row buttons, read through the expand view manager's adapter and view model.

/** The adapter's expand state: its controller, which holds the expanded position and the rows. */
private val app.calllog10.CallLogAdapter.expandController: app.calllog10.CallLogAdapterImpl
    get() = controller

private fun app.calllog10.CallLogAdapterImpl.getItem(position: Int): app.calllog4.CallLogViewItem? = getItemAt(position)

/** The call log's presenter: the manager's view model (CallLogController, whose doAction runs the rows' actions). */
private val CallLogExpandViewManager.presenter: app.factory3.CallLogController
    get() = viewModel

/** The row's number: its action data's. */
private val app.calllog4.CallLogViewItem.phoneNumber: String?
    get() = actionData.getPhoneNumber()

/** The row actions' handler: the controller's call action part, whose scope holds the screen and the services. */
private fun app.factory3.CallLogController.getActionHandler(): app.calllog7.CallLogActionImpl = getCallActionImpl()

private val app.calllog7.CallLogActionImpl.actionImpl: app.calllog7.CallLogScope
    get() = injectData

private val app.calllog7.CallLogScope.services: app.phone.AppServices
    get() = modelSet

/** The video buttons' options: the screen's handling of the video actions (doAction 30/33/34 → onItemLongClicked). */
private fun calllog.ui.CallLogBaseFragment.showVideoCallOptions(view: View, item: app.calllog4.CallLogViewItem) =
    onItemLongClicked(view, item.actionData)

/** The voice buttons' options: the screen's call options dialog over the row (the SIM choice its swipe shows). */
private fun calllog.ui.CallLogBaseFragment.showCallOptions(view: View, item: app.calllog4.CallLogViewItem) =
    onItemSwipeAction(view, item.actionData)

/**
 * The IMS call options of a number (no call id): the IMS UI's video call button click, with the row's name, as
 * the call history's video action builds it. The normalized number is not needed there.
 */
private fun calllog.ui.CallLogBaseFragment.showImsCallOptions(
    imsUiManager: Any?, phoneNumber: String?, name: String, normalizedNumber: String, view: View,
) {
    val clickData = app.ims.model.ImsClickVtButtonData(view, requireActivity(),
        app.contact.update.Callee(phoneNumber ?: "", null, null, null, false, null))
    clickData.name = name
    (imsUiManager as ImsUiManagerImpl).onClickVtButton(clickData)
}

/**
 * The press calls straight away: kind 0 the voice call on the SIM the row's log used (the row's action 11), kind 1
 * the row's video call action (30).
 */
private fun app.calllog7.CallLogActionImpl.makeCall(kind: Int, item: app.calllog4.CallLogViewItem) =
    listActionHelper.performAction(if (kind == 1) 30 else 11, item.actionData)

/** The row's (Duo) call id: its group call id, empty for a one-to-one row (ActionData.groupId). */
private val app.action.ListActionData.callId: String?
    get() = actionData.groupId
