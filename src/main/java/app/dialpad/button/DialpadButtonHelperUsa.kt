/*
 * Configures the dialpad buttons for one carrier style variant. Construction fixes isSpecialRegion
 * from the op-style value. createViewItem records the search text and whether any number matched,
 * then builds the view state from the label, icon and visibility checks below. Layout, binding and
 * the satellite action branch on isCallAvailable, while the icon and the label branch on
 * isCallable.
 */
package app.dialpad.button

import android.text.TextUtils
import app.common.StatisticLogger
import app.dialer.ActionHelper
import app.dialer.types.ActionData
import app.dialpad.state.DialpadViewState
import app.ims.ImsUiManager as CallHost
import app.phone.AppServices
import app.rtt.RttModelContract
import app.text.DebugLog
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.util.CscFeatureUtil

open class DialpadButtonHelperUsa(host: AppServices?) : DialpadButtonHelper(host) {
    var isSpecialRegion = false
    /**
     * Set by createViewItem: true when the list of matching numbers is empty.
     */
    var noResults = false

    init {
        val opStyleVariation = CscFeatureUtil.getOpStyleVariation()
        // True only for the two listed variation codes; passed to getCallIcon as its third
        // argument.
        this.isSpecialRegion = opStyleVariation == "XAA" || opStyleVariation == "CAN"
    }

    final override fun isVideoCallAvailable(s: String?, phoneNumbers: ArrayList<*>): Boolean {
        // The bitmap pool must be the IMS UI manager here, else the cast throws; availability is
        // checked against the current search limit and SIM slot.
        val callHost = this.host.bitmapPool as CallHost
        val searchLimit = this.searchLimit
        val slotId = simSlot
        val result = callHost.isDialerVideoButtonAvailable(s, phoneNumbers, searchLimit, slotId)
        DebugLog.logBooleanValue("isVideoCallAvailable : ", "DialpadButtonHelperUSA", result)
        return result
    }

    /** Builds the view state shown by the dialpad buttons */
    override fun createViewItem(
        s: String?,
        phoneNumbers: ArrayList<*>,
        searchPosition: Int
    ): DialpadViewState {
        searchText = s
        noResults = phoneNumbers.size == 0

        // TextUtils.isEmpty treats null and "" alike, so the left button starts disabled for both.
        val leftEnabled = !TextUtils.isEmpty(s)

        val viewItem = DialpadViewState(leftEnabled)
        viewItem.leftFrameIcon = getLeftFrameIcon(phoneNumbers, searchPosition)
        viewItem.labelResId = getLabelResId()
        viewItem.simType = simType
        viewItem.leftButtonEnabled = isLeftButtonEnabled
        viewItem.videoCallVisible = isVideoCallVisible()

        // Called after the state is filled, so the chooser dot reflects the same search text and
        // SIM.
        showChooserDot()

        return viewItem
    }

    override fun bindButton(i: Int) {
        // With a call available the base default layout is bound; otherwise a single video button
        // is bound, and only that branch refreshes the SIM selection.
        if (isCallAvailable) {
            bindDefaultButton()
        } else {
            val buttonViewItem = buttonViewItem
            buttonViewItem.primaryIcon = host.bitmapPool.getVideoIcon(simSlot, layoutType)
            buttonViewItem.primaryTextRes = 2131951786
            updateSimSelection()
        }
    }

    override fun getLayoutType(): Int {
        // Layout 20 when a call is available and 0 otherwise, matching the two branches of
        // bindButton.
        return if (isCallAvailable) 20 else 0
    }

    override fun getLabelResId(): Int {
        // Three outcomes: callable with isDuo true gives the default text, callable otherwise
        // gives one fixed label, and not callable gives another.
        return if (isCallable) {
            if (isDuo()) defaultTextRes() else 2131953485
        } else {
            2131952576
        }
    }

    override fun getLeftFrameIcon(list: ArrayList<*>, i: Int): TintedIcon {
        val icon: TintedIcon
        if (this.isCallable) {
            // The region flag selects the call icon variant; a non-callable entry gets the message
            // icon for the current SIM.
            icon = getCallIcon(i, list, this.isSpecialRegion)
        } else {
            icon = this.host.bitmapPool.getMessageIcon(null, 4, this.simSlot)
        }
        return icon
    }

    final override fun placeVideoCall(helper: ActionHelper, actionData: ActionData, i: Int) {
        placeDefaultVideoCall(helper, actionData, i)
    }

    final override fun handleSatelliteClick(helper: ActionHelper, actionData: ActionData, i: Int): Boolean {
        val result: Boolean
        // Returns false whenever a call is available, whether or not RTT could start, and true
        // only when no call is available.
        if (this.isCallAvailable) {
            val adapter = this.host.dataCache

            // The data cache must implement RttModelContract; when RTT is usable on this SIM slot
            // the call is logged, pinned to that slot through simCardId and placed with tag 31.
            if ((adapter as RttModelContract).canUseRtt(this.simSlot)) {
                StatisticLogger.sendLogWithDetail("113", "2313", "2")
                actionData.simCardId = this.simSlot
                DialpadButtonHelper.placeCallToTag2(helper, actionData, i, 31)
            }
            result = false
        } else {
            result = true
        }
        return result
    }
}
