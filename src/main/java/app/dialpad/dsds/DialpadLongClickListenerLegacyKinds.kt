/*
 * Handles a long click for kind 1, where target is a dialpad button view manager. It marks the
 * search loader as requested and gathers the presenter's digits, account slot, launch intent and
 * tip name. It then acts by the pressed button's id. The message button opens the call-message
 * menu. The video-call and call buttons may show the call action menu. Backspace may vibrate and
 * clears the dial string. The Boolean follows the long-click convention, where true means
 * consumed; any other kind or id gives false.
 */
package app.dialpad.dsds

import com.samsung.android.dialer.R
import android.text.TextUtils
import android.view.View
import app.Logger2
import app.dialer.presenter.DialpadPresenter as DialpadPresenterContract
import app.device2.DeviceCapabilityModel
import app.calls.ui.ContactListBottomNavigationManager
import app.dialer.types.ActionData
import app.callmessage2.CallMessageMenu as CallMessageMenuPresenter
import dialpad4.DialpadButtonViewManager
import app.dialpad5.DialpadFragment
import app.haptic.HapticDataSource
import app.ims.ImsUiManager
import app.dialer.provider.DialerDependencies
import app.phone.PhoneUtils
import app.text.DebugLog
import com.samsung.android.dialtacts.model.data.CallAppChoice
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.dialer.presenter.DialpadPresenter

// Kind 1 of DialpadLongClickListener (target: dialpad4.DialpadButtonViewManager): constructed by nothing in this tree.
internal class DialpadLongClickListenerLegacyKinds(val type: Int, val target: Any) {
    fun onLongClick(v: View): Boolean {
        when (type) {
            1 -> {
                Logger2.debug("DialpadButtonViewManager", "onLongClick")
                val buttonManager = target as DialpadButtonViewManager
                // This is set before the id is checked, so a long click on any button marks the
                // loader as requested, even when the click ends unhandled.
                buttonManager.binding.searchLoader.loadRequested = true
                val dialpadPresenter =
                    buttonManager.presenter as DialpadPresenter
                val viewId = v.id
                val buttonPresenter = dialpadPresenter.callButtonImpl()
                val number = dialpadPresenter.currentDigits
                // The same account handle type goes to every menu opened below, so each menu is
                // tied to one slot value.
                val slotId = dialpadPresenter.bottomToggleHelper.getAccountHandleType()
                // The presenter's call-message menu (the one its menu item opens) over the same
                // inject data; it keeps no state of its own, so a new one per long click does.
                val callMessageMenuPresenter = CallMessageMenuPresenter(dialpadPresenter.keypadImpl().injectData)
                val dialIntent = dialpadPresenter.keypadImpl().injectData.activity.intent
                val displayName =
                    dialpadPresenter.searchImpl().getTipName(dialpadPresenter.currentDigits)
                val dialButtonHelper = buttonPresenter.helper
                val components = buttonPresenter.injectData

                when (viewId) {
                    R.id.message_button -> {
                        // The call-button branch opens this same menu with false as the second
                        // argument.
                        callMessageMenuPresenter.showMenu(
                            number,
                            true,
                            false,
                            null,
                            slotId
                        )
                        return true
                    }

                    R.id.video_call_button -> {
                        // The action menu appears when the carrier choice is CHOOSER or the IMS UI
                        // manager reports availability. Even when it is shown, false is returned,
                        // so the long click counts as not consumed.
                        if (dialButtonHelper.carrierType == CallAppChoice.CHOOSER ||
                            (components.modelSet
                                .getImsUiManager() as ImsUiManager).isDuoAvailable()
                        ) {
                            val actionData = ActionData(phoneNumber = number)
                            buttonPresenter.showCallActionMenu(
                                actionData,
                                slotId,
                                dialIntent,
                                displayName
                            )
                        }
                        return false
                    }

                    R.id.call_button -> {
                        val opstyleVariation = CscFeatureUtil.getOpStyleVariation()
                        // Under this operator style variation, a long click on the call button
                        // opens the call-message menu and is consumed, and the action-menu check
                        // below is skipped.
                        if ("KTT" == opstyleVariation) {
                            callMessageMenuPresenter.showMenu(
                                number,
                                false,
                                false,
                                null,
                                slotId
                            )
                            return true
                        }
                        if (dialButtonHelper.carrierType == CallAppChoice.CHOOSER ||
                            (components.modelSet
                                .getImsUiManager() as ImsUiManager).isDuoAvailable()
                        ) {
                            val actionData = ActionData(phoneNumber = number)
                            buttonPresenter.showCallActionMenu(
                                actionData,
                                slotId,
                                dialIntent,
                                displayName
                            )
                        } else {
                            // When neither condition holds, nothing is shown; the IMS availability
                            // and the message-only flag are only logged.
                            Logger2.debug(
                                "DialpadButtonImpl",
                                "isDuoEnabled : " + (components.modelSet
                                    .getImsUiManager() as ImsUiManager).isDuoAvailable()
                            )
                            DebugLog.logFlag(
                                "isMessageOnlyForDialer : ", "DialpadButtonImpl",
                                CscFeatureUtil.isMessageOnlyForDialer()
                            )
                        }
                        return false
                    }

                    R.id.backspace_button -> {
                        val deviceCapability =
                            components.modelSet.getDeviceCapabilityModel() as DeviceCapabilityModel
                        // Vibration needs both keypad vibration enabled and a vibrator reported by
                        // the haptic source.
                        if (deviceCapability.isKeypadVibrateEnabled) {
                            val haptic =
                                deviceCapability.featureState as HapticDataSource
                            if (haptic.hasVibrator.value as Boolean) {
                                haptic.startVibration(42, false)
                            }
                        }
                        val fragment = components.view as DialpadFragment
                        // The dial string is cleared whether or not vibration ran, and the long
                        // click is consumed.
                        fragment.clearDialString()
                        return true
                    }
                }
                // This is reached when the id matches none of the four handled buttons.
                return false
            }
        }
        return false
    }
}
