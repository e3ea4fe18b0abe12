/*
 * Switches the dialpad buttons between a call layout and a typing layout. The call layout is used
 * when isCallAvailable() is true or the device spec supports a softphone. Otherwise the second and
 * extra icons come from IMS icon queries, each of which blocks for up to 1000 ms waiting for a SIM
 * label. bindButton remembers the last isCallAvailable value in lastSearchState, so a change sets
 * isRelayout on the bound item.
 */
package app.dialpad.button

import android.text.TextUtils
import app.common.DeviceSpecHolder
import app.common.StatisticLogger
import app.dialer.ActionHelper
import app.dialer.types.ActionData
import app.dialer.types.DialerItemInfo
import app.dialpad.state.ButtonViewItem
import app.ims.ImsUiManager
import app.ims.model.ImsVideoCallData
import app.phone.AppServices
import app.rx.RxHelper
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.util.CscFeatureUtil
import contactdetail.presenter.ResultCallbacks
import java.util.concurrent.TimeUnit
import app.dispatch.SchedulerSetup

open class SearchButtonHelper(
    appProvider: AppServices,
) : DialpadButtonHelperUsa(appProvider) {
    /**
     * Starts false, so the first bindButton with calls available also requests a relayout.
     */
    var lastSearchState: Boolean = false

    /**
     * In the typing branch, the left frame icon, label and left-button flag are left unset and
     * isTypingState is set. getLeftFrameIcon writes its typing flags to the buttonViewItem
     * property, not to the item built here, so that property must already be assigned.
     */
    override fun createViewItem(
        query: String?,
        simItems: ArrayList<DialerItemInfo>,
        imsStatus: Int,
    ): ButtonViewItem {
        searchText = query
        val buttonViewItem = ButtonViewItem(!TextUtils.isEmpty(query))
        if (isCallAvailable() || DeviceSpecHolder.spec.softphoneSupported) {
            buttonViewItem.leftFrameIcon =
                getLeftFrameIcon(
                    simItems,
                    imsStatus,
                )
            buttonViewItem.labelResId = getLabelResId()
            buttonViewItem.simType = simType
            buttonViewItem.isEnableLeftButton = isLeftButtonEnabled()
        } else {
            // Computed once and passed to both icon queries.
            val isVideoCallAvailable = isVideoCallAvailable(searchText, simItems)
            buttonViewItem.secondIcon = queryLeftFrame(imsStatus, isVideoCallAvailable)
            buttonViewItem.extraIconResId = queryCallCount(imsStatus, isVideoCallAvailable)
            buttonViewItem.isTypingState = true
        }
        buttonViewItem.isVisibleCenterButton = isVideoCallVisible()
        showChooserDot()
        return buttonViewItem
    }

    /**
     * Fills the typing layout on the bound item; video availability is checked against an empty
     * SIM list.
     */
    fun bindSearchState(imsStatus: Int) {
        val viewItem = buttonViewItem
        viewItem.firstIcon = (appProvider.bitmapPool as ImsUiManager).getVideoIcon(
            getSimSlot(),
            layoutType,
        )
        viewItem.firstTextResId = 2131953513
        updateSimSelection()
        val isVideoCallAvailable = isVideoCallAvailable(searchText, ArrayList<DialerItemInfo>())
        viewItem.secondIcon = queryLeftFrame(imsStatus, isVideoCallAvailable)
        viewItem.secondTextResId = getSecondaryTextRes()
        viewItem.extraIconResId = queryCallCount(imsStatus, isVideoCallAvailable)
    }

    /**
     * Builds query data with type 5 and no pause, always fetching the SIM label, and returns only
     * the icon's resource id; simType is not changed.
     */
    fun queryCallCount(
        imsStatus: Int,
        videoCallAvailable: Boolean,
    ): Int {
        val videoCallData = ImsVideoCallData("", 5).apply {
            isMuted = this@SearchButtonHelper.isSpecialRegion
            isPaused = false
            callState = getSimSlot()
            isConnected = videoCallAvailable

            val simLabel =
                RxHelper.applySchedulers(SchedulerSetup.schedulers, appProvider.eventBus.query(imsStatus))
                    .timeout(1000L, TimeUnit.MILLISECONDS)
                    .onErrorReturnItem("")
            simStatus = simLabel.doOnError(ResultCallbacks(9)).blockingGet() as String
        }

        val iconInfo =
            (appProvider.bitmapPool as ImsUiManager).getDialerVideoCallIcon(
                videoCallData,
            )

        return iconInfo.icon.iconResId
    }

    /**
     * Uses the search limit (4 or 50) as the data type and, unlike queryCallCount, records the
     * returned icon style in simType.
     */
    fun queryLeftFrame(
        imsStatus: Int,
        videoCallAvailable: Boolean,
    ): TintedIcon {
        val videoCallData = ImsVideoCallData("", getSearchLimit()).apply {
            isConnected = videoCallAvailable
            isPaused = layoutType == 2
            isMuted = this@SearchButtonHelper.isSpecialRegion
            callState = getSimSlot()

            val simLabel =
                RxHelper.applySchedulers(SchedulerSetup.schedulers, appProvider.eventBus.query(imsStatus))
                    .timeout(1000L, TimeUnit.MILLISECONDS)
                    .onErrorReturnItem("")
            simStatus = simLabel.doOnError(ResultCallbacks(10)).blockingGet() as String
        }

        val iconInfo =
            (appProvider.bitmapPool as ImsUiManager).getDialerVideoCallIcon(
                videoCallData,
            )

        simType = iconInfo.iconStyle
        return iconInfo.icon
    }

    /**
     * Fetches the SIM label for any imsStatus and records simType. It leaves isCallable and
     * isDefaultPhoneDimmed alone and never swaps in the message icon.
     */
    final override fun getCallIcon(
        imsStatus: Int,
        simItems: ArrayList<DialerItemInfo>,
        isSpecialRegion: Boolean,
    ): TintedIcon {
        val imsVideoCall = ImsVideoCallData("", 4).apply {
            isMuted = isSpecialRegion
            isPaused = layoutType == 2
            callState = getSimSlot()
            isConnected = isVideoCallAvailable(searchText, simItems)

            val simLabel =
                RxHelper.applySchedulers(SchedulerSetup.schedulers, appProvider.eventBus.query(imsStatus))
                    .timeout(1000L, TimeUnit.MILLISECONDS)
                    .onErrorReturnItem("")
            simStatus = simLabel.doOnError(ResultCallbacks(8)).blockingGet() as String
        }

        val iconInfo =
            (appProvider.bitmapPool as ImsUiManager).getDialerVideoCallIcon(
                imsVideoCall,
            )

        simType = iconInfo.iconStyle
        return iconInfo.icon
    }

    /**
     * Example: with lastSearchState false and isCallAvailable now true, it sets isRelayout and
     * binds the default pair; the remembered value is updated only after binding.
     */
    override fun bindButton(imsStatus: Int) {
        val isCallAvailable = isCallAvailable()
        if (lastSearchState != isCallAvailable) {
            buttonViewItem.isRelayout = true
        }

        if (isCallAvailable) {
            bindDefaultButton()
        } else if (isSimSupported || DeviceSpecHolder.spec.softphoneSupported) {
            buttonViewItem.centerIcon =
                (appProvider.bitmapPool as ImsUiManager).getVideoIcon(
                    getSimSlot(),
                    layoutType,
                )
            buttonViewItem.centerTextResId = 2131951786

            updateSimSelection()
        } else {
            bindSearchState(imsStatus)
        }

        lastSearchState = isCallAvailable
    }

    final override fun getTextRes(): Int = 2131953513

    final override fun getSecondaryTextRes(): Int = if (isDuo()) getDefaultTextRes() else 2131953485

    /**
     * Example: isSimSupported false with no softphone gives 20 even when calls are unavailable;
     * isSimSupported true gives 20 only with isCallAvailable.
     */
    override fun getLayoutType(): Int =
        if (isSimSupported.not() && DeviceSpecHolder.spec.softphoneSupported.not() || isCallAvailable()) {
            20
        } else {
            0
        }

    /**
     * The typing layout uses its own label in place of the call labels.
     */
    override fun getLabelResId(): Int =
        if (isCallAvailable() || DeviceSpecHolder.spec.softphoneSupported) {
            if (isDuo()) getDefaultTextRes() else 2131953485
        } else {
            2131953507
        }

    /**
     * Both branches also set typing flags on the buttonViewItem property; the typing branch
     * returns a fixed message icon.
     */
    override fun getLeftFrameIcon(
        simItems: ArrayList<DialerItemInfo>,
        imsStatus: Int,
    ): TintedIcon =
        if (isCallAvailable() || DeviceSpecHolder.spec.softphoneSupported) {
            buttonViewItem.isTypingState = false
            getCallIcon(
                imsStatus,
                simItems,
                isSpecialRegion,
            )
        } else {
            buttonViewItem.isTypingState = true
            buttonViewItem.isMessageIcon = true
            TintedIcon(2131231593, 2131099905)
        }

    /**
     * Passes the op style to the statistic unchecked, then performs action 50 and returns false.
     */
    override fun checkVideoCallOp(
        actionHelper: ActionHelper,
        actionData: ActionData,
    ): Boolean {
        if (isCallAvailable() || DeviceSpecHolder.spec.softphoneSupported) {
            return true
        }

        StatisticLogger.sendLogWithDetail(
            "113",
            "3403",
            CscFeatureUtil.getImsOpStyle(),
        )

        actionHelper.performAction(50, actionData)
        return false
    }

    /**
     * Always false in the typing layout.
     */
    final override fun isLeftButtonEnabled(): Boolean =
        if (isCallAvailable() || DeviceSpecHolder.spec.softphoneSupported) {
            super.isLeftButtonEnabled()
        } else {
            false
        }

    /**
     * Adds the isCallAvailable requirement to the inherited visibility rule.
     */
    final override fun isVideoCallVisible(): Boolean =
        super.isVideoCallVisible() && isCallAvailable()
}
