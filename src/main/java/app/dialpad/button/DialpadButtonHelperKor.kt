/*
 * Chooses the dialpad call buttons from the phone's roaming status. getLayoutType reads the
 * status, stores it in mode and on the roaming model, and maps it through DialpadButtonTypeMap to
 * a layout. bindButton branches on that stored mode to show one or two buttons, so it sees
 * whatever status getLayoutType saved last. Call placement, the voice permission and the
 * visibility checks read the live status or the battery and feature flags directly.
 */
package app.dialpad.button

import app.common.ReserveBatteryUtil
import app.dialer.ActionHelper
import app.dialer.types.ActionData
import app.phone.AppServices
import app.roaming.RoamingAutoDialerModel
import app.text.DebugLog
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.parcel4.StringFormatter

open class DialpadButtonHelperKor(host: AppServices?) : DialpadButtonHelper(host) {
    /**
     * Last roaming status seen by getLayoutType; 0 is the status that has no map entry.
     */
    var mode: Int = 0

    final override fun getSecondaryTextRes(): Int {
        return 2131953359
    }

    final override fun getTextRes(): Int {
        return 2131953358
    }

    final override fun getLayoutType(): Int {
        // Writing the status back requires permissionChecker to be a RoamingAutoDialerModel, else
        // the cast throws.
        mode = host.permissionChecker.roamingStatus
        (host.permissionChecker as RoamingAutoDialerModel).lastRoamingStatus = mode

        // A roaming status of 0 has no entry in the type map
        return when (if (mode == 0) -1 else DialpadButtonTypeMap.indexes[StringFormatter.toOrdinalIndex(mode)]) {
            // Map types 1 and 2 give layout 21 and type 3 gives 10; status 0 (turned into -1) or
            // any other type falls to 0. For a nonzero status, toOrdinalIndex must give an index
            // inside DialpadButtonTypeMap.indexes.
            1, 2 -> 21
            3 -> 10
            else -> 0
        }
    }

    final override fun getLeftFrameIcon(list: ArrayList<*>, i: Int): TintedIcon {
        val icon: TintedIcon
        if (this.isCallable) {
            icon = getCallIcon(i, list, true)
            // The flag can only stay as it is or turn false here, never turn true;
            // isSatelliteSupported returns it.
            this.isDefaultPhoneDimmed = this.isDefaultPhoneDimmed && layoutType != 2
        } else {
            icon = this.host.bitmapPool.getMessageIcon(null, 4, this.simSlot)
        }
        return icon
    }

    final override fun bindButton(i: Int) {
        val videoIcon = host.bitmapPool.getVideoIcon(simSlot, layoutType)
        val buttonViewItem = buttonViewItem

        // Same status-to-type lookup as getLayoutType, but on the stored mode rather than a fresh
        // read.
        when (if (mode == 0) -1 else DialpadButtonTypeMap.indexes[StringFormatter.toOrdinalIndex(mode)]) {
            1, 2 -> {
                // Both buttons share the video icon, and their text ids are the ones
                // getSecondaryTextRes and getTextRes return.
                buttonViewItem.firstIcon = videoIcon
                buttonViewItem.secondIcon = videoIcon
                buttonViewItem.firstTextRes = 2131953359
                buttonViewItem.secondTextRes = 2131953358
            }
            else -> {
                buttonViewItem.primaryIcon = videoIcon
                buttonViewItem.primaryTextRes = 2131951786
            }
        }

        // Runs after either layout, so the SIM selection is refreshed in both cases.
        updateSimSelection()
    }

    final override fun placeVoiceCall(helper: ActionHelper, actionData: ActionData, i: Int) {
        // Status 3 uses tag 17, the same tag placeVideoCall always uses; every other status uses
        // tag 10.
        if (host.permissionChecker.roamingStatus == 3) {
            DialpadButtonHelper.placeCallToTag2(helper, actionData, i, 17)
        } else {
            DialpadButtonHelper.placeCallToTag2(helper, actionData, i, 10)
        }
    }

    final override fun placeVideoCall(helper: ActionHelper, actionData: ActionData, i: Int) {
        DialpadButtonHelper.placeCallToTag2(helper, actionData, i, 17)
    }

    final override fun isVoiceCallAllowed(): Boolean {
        // Voice calls are refused only when the status is 4.
        return host.permissionChecker.roamingStatus != 4
    }

    final override fun isSecondaryCallAllowed(): Boolean {
        return !ReserveBatteryUtil.isAnyModeOn()
    }

    final override fun isVideoCallVisible(): Boolean {
        // Forced to true only when the feature value is "show_me", no reserve battery mode is on,
        // the dialer is not message-only and the number is callable; in every other case the base
        // class decides.
        val result: Boolean = if (CscFeatureUtil.getContactVolteCallIncludeMessage() != "show_me" || ReserveBatteryUtil.isAnyModeOn() || CscFeatureUtil.isMessageOnlyForDialer() || !this.isCallable) {
            super.isVideoCallVisible()
        } else {
            true
        }
        DebugLog.logBoolean("isSupportLeftFrameLongClick : ", "DialpadButtonHelperKOR", result)
        return result
    }

    final override fun handleSatelliteClick(helper: ActionHelper, actionData: ActionData, i: Int): Boolean {
        // Always places a call tagged 18 and returns false.
        DialpadButtonHelper.placeCallToTag2(helper, actionData, i, 18)
        return false
    }

    final override fun isSatelliteSupported(): Boolean {
        return this.isDefaultPhoneDimmed
    }
}
