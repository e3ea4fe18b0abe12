/*
 * Handles long clicks for two kinds of target, chosen by type: type 0 treats target as an
 * input-field manager, and any other value treats it as a bottom-navigation manager whose
 * container acts as the dialpad presenter. The input-field path shows the cursor, may request
 * focus and vibrate, then leaves the click unconsumed. The other path forwards the clicked view's
 * id to the presenter and stores the answer on the manager.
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

/** Shared long-click handler; [type] selects which kind of view manager [target] is. */
class DialpadLongClickListener(
    val type: Int,
    val target: Any
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        when (type) {
            0 -> {
                // A target of the wrong class for its type throws ClassCastException here, and the
                // same holds for the casts below.
                val inputManager = target as DialpadInputFieldViewManager
                if (inputManager.inputField != null) {
                    inputManager.inputField!!.isCursorVisible = true
                    // An empty field gets its own handling before the focus and haptic steps run.
                    if (TextUtils.isEmpty(inputManager.inputField!!.text)) {
                        inputManager.handleEmptyInput()
                    }
                    if (PhoneUtils.is12KeyboardModel()) {
                        inputManager.inputField!!.requestFocus()
                    }
                    val presenter = inputManager.presenter
                    val deviceCapability =
                        presenter.modelSet.getDeviceCapabilityModel() as DeviceCapabilityModel
                    // Vibration needs the keypad-vibrate setting and at least one digit already
                    // entered, so an empty digit string skips it.
                    if (deviceCapability.isKeypadVibrateEnabled &&
                        !TextUtils.isEmpty(presenter.currentDigits)
                    ) {
                        val haptic =
                            deviceCapability.featureState as HapticDataSource
                        // The value is cast to Boolean, so a null value throws rather than
                        // counting as false.
                        if (haptic.hasVibrator.value as Boolean) {
                            haptic.startVibration(42, false)
                        }
                    }
                    Logger2.info("DialpadInputFieldViewManager", "InputField LongClick")
                }
                // Returning false leaves the long click unconsumed, even when inputField is null
                // and nothing above ran.
                return false
            }

            // Kind 1 (the dialpad's call / video / message buttons, DialpadButtonViewManager target) is constructed by nothing:
            // DialpadLongClickListenerLegacyKinds.kt (the live buttons use contactdetail.DialerLongClickListener 2).
            else -> {
                Logger2.debug(
                    "DialpadKeypadViewManager-action",
                    "onLongClick : $v, view.getTag() = ${v.tag}"
                )
                val bottomNavManager =
                    target as ContactListBottomNavigationManager
                val presenter =
                    bottomNavManager.bottomNavigationContainer as DialpadPresenterContract
                val viewId = v.id
                val result = presenter.onDigitLongClick(viewId)
                // The presenter's answer serves both as the manager's hide-animation flag and as
                // this listener's consumed result.
                bottomNavManager.isHideAnimating = result
                DebugLog.logFlag("Result :", "DialpadKeypadViewManager", result)
                return result
            }
        }
    }
}
