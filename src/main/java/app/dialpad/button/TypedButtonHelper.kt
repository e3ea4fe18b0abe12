/*
 * Specialises the search button logic by a fixed type given at construction. With type 0, each
 * overridden method applies its own rule, keyed on isCallAvailable() and isCallable rather than on
 * softphone support. Any other type delegates every override to SearchButtonHelper.
 */
package app.dialpad.button

import android.text.TextUtils
import app.common.StatisticLogger
import app.dialer.ActionHelper
import app.dialer.types.ActionData
import app.dialer.types.DialerItemInfo
import app.dialpad.state.ButtonViewItem
import app.ims.ImsUiManager
import app.phone.AppServices
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.util.CscFeatureUtil

class TypedButtonHelper(
    @JvmField val type: Int,
    appProvider: AppServices,
) : SearchButtonHelper(appProvider) {
    /**
     * For type 0, the left frame icon is built inline, with typing flags set on the item built
     * here, and the chooser dot step is skipped.
     */
    override fun createViewItem(
        query: String?,
        simItems: ArrayList<DialerItemInfo>,
        imsStatus: Int,
    ): ButtonViewItem {
        return when (type) {
            0 -> {
                searchText = query
                val buttonViewItem = ButtonViewItem(!TextUtils.isEmpty(query))

                if (isCallAvailable()) {
                    buttonViewItem.leftFrameIcon =
                        if (isCallAvailable()) {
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
                    buttonViewItem.labelResId = getLabelResId()
                    buttonViewItem.simType = simType
                    buttonViewItem.isEnableLeftButton = isLeftButtonEnabled()
                } else {
                    // Typing branch: the same icon queries as the parent, sharing one video
                    // availability result.
                    val isVideoCallAvailable =
                        isVideoCallAvailable(
                            searchText,
                            simItems,
                        )
                    buttonViewItem.secondIcon =
                        queryLeftFrame(
                            imsStatus,
                            isVideoCallAvailable,
                        )
                    buttonViewItem.extraIconResId =
                        queryCallCount(
                            imsStatus,
                            isVideoCallAvailable,
                        )
                    buttonViewItem.isTypingState = true
                }
                buttonViewItem.isVisibleCenterButton = isVideoCallVisible()
                buttonViewItem
            }

            else -> {
                super.createViewItem(query, simItems, imsStatus)
            }
        }
    }

    /**
     * Order for type 0: if calls are available, it binds the default pair; if callable without
     * isSimSupported, it binds the typing state; anything else shows the center video icon and
     * updates the SIM selection. lastSearchState tracks changes exactly as in the parent.
     */
    override fun bindButton(imsStatus: Int) {
        when (type) {
            0 -> {
                val isCallAvailable = isCallAvailable()
                if (lastSearchState != isCallAvailable) {
                    buttonViewItem.isRelayout = true
                }

                if (isCallAvailable) {
                    bindDefaultButton()
                } else if (isCallable && !isSimSupported) {
                    bindSearchState(imsStatus)
                } else {
                    buttonViewItem.centerIcon =
                        (appProvider.bitmapPool as ImsUiManager).getVideoIcon(
                            getSimSlot(),
                            layoutType,
                        )
                    buttonViewItem.centerTextResId = 2131951786
                    updateSimSelection()
                }
                lastSearchState = isCallAvailable
            }

            else -> {
                super.bindButton(imsStatus)
            }
        }
    }

    /**
     * Example for type 0: isSimSupported false and callable gives 20; with isSimSupported true, 20
     * needs isCallAvailable, otherwise the result is 0.
     */
    override fun getLayoutType(): Int =
        when (type) {
            0 -> {
                if (!isSimSupported && isCallable || isCallAvailable()) {
                    20
                } else {
                    0
                }
            }

            else -> {
                super.getLayoutType()
            }
        }

    /**
     * Type 0 shows the call label only when calls are available and isCallable holds; otherwise it
     * shows its own typing label.
     */
    override fun getLabelResId(): Int =
        when (type) {
            0 -> {
                if (isCallAvailable() && isCallable) {
                    if (isDuo()) getDefaultTextRes() else 2131953485
                } else {
                    2131953519
                }
            }

            else -> {
                super.getLabelResId()
            }
        }

    /**
     * Type 0 uses the call icon under the same two conditions. Otherwise it sets the typing and
     * message flags on the buttonViewItem property and returns the fixed message icon.
     */
    override fun getLeftFrameIcon(
        simItems: ArrayList<DialerItemInfo>,
        imsStatus: Int,
    ): TintedIcon =
        when (type) {
            0 -> {
                if (isCallAvailable() && isCallable) {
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
            }

            else -> {
                super.getLeftFrameIcon(simItems, imsStatus)
            }
        }

    /**
     * Type 0 returns true only when calls are available and isCallable holds. Otherwise it logs
     * statistic 3403 and performs action 50, returning false.
     */
    override fun checkVideoCallOp(
        actionHelper: ActionHelper,
        actionData: ActionData,
    ): Boolean =
        when (type) {
            0 -> {
                if (isCallAvailable() && isCallable) {
                    true
                } else {
                    StatisticLogger.sendLogWithDetail(
                        "113",
                        "3403",
                        CscFeatureUtil.getImsOpStyle(),
                    )

                    actionHelper.performAction(50, actionData)
                    false
                }
            }

            else -> {
                super.checkVideoCallOp(actionHelper, actionData)
            }
        }

}
