/*
 * Sizes and configures the dialpad window. It computes the dialpad height from the inset window
 * size and, when a feature flag is on, a floating height. It maps visibility, keypad presence and
 * multi-window state to a tab mode, the simple tab layout, the floating app bar and the bottom
 * toggle container. updateWindow decides visibility and passes it to configureWindow, which acts
 * only when a handler holder exists and its dial pad tab is enabled.
 */
package dialpad4

import androidx.lifecycle.b1_2
import app.Logger2
import app.common.DeviceSpec
import app.calllog.sync.MultiTypeHandler
import app.calllog5.DialPadTab
import app.calllog3.TabManager
import app.calls.PhoneUtils
import app.calllog9.DialpadUtils
import app.dialer.main.DialtactsAppBarManager as AppBarManager
import androidx.appcompat.app.AppCompatActivity
import app.ui2.ScreenUtils
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialer.R
import app.text.DebugLog
import dialpad5.DialpadInputFieldViewManager

class DialpadWindowManager(
    val activity: AppCompatActivity,
    val searchListViewController: DialpadSearchListViewManager,
    val inputViewHolder: DialpadInputFieldViewManager?,
    val layoutHelper: DialpadKeypadViewManager,
    val satelliteHandler: DialpadButtonViewManager,
    val eventHandlerHolder: MultiTypeHandler?
) {
    val isFoldableDevice = PhoneUtils.isFolderTypeDevice()
    var dialpadWidth = 0
    var dialpadHeight = 0
    var screenHeight = 0
    var screenWidth = 0
    var isConfigured = false
    var isShowing = false
    var isDialpadVisible = true

    /**
     * With the feature on, the floating height is used if it fits in the inset window height;
     * otherwise the window height is used. For example, a floating height of 800 px in a 1200 px
     * window gives 800, while a 700 px window gives 700, so the result is the smaller of the two.
     */
    fun getDialpadHeight(): Int {
        val heightPixels = if (PhoneUtils.isFeatureEnabled(activity) && activity.resources.getDimensionPixelSize(
                R.dimen.floating_dialpad_height) <= ScreenUtils.getWindowSizeWithInsets(activity, DialpadUtils.getSystemBarInsetsType()).y) {
            activity.resources.getDimensionPixelSize(R.dimen.floating_dialpad_height)
        } else {
            ScreenUtils.getWindowSizeWithInsets(activity, DialpadUtils.getSystemBarInsetsType()).y
        }

        DebugLog.logType("heightPixels : ", heightPixels, "DialpadWindowManager")
        return heightPixels
    }

    fun getDimenPixels(resId: Int): Int {
        return activity.resources.getDimensionPixelSize(resId)
    }

    /**
     * Visibility is stored first, so isDialpadVisible updates even when there is no handler or the
     * tab is disabled and nothing else happens.
     */
    fun configureWindow(visible: Boolean, hasKeypad: Boolean, isMultiWindow: Boolean) {
        this.isDialpadVisible = visible
        if (eventHandlerHolder != null) {
            val dialPadTab = eventHandlerHolder.primary as DialPadTab
            if (dialPadTab.enabled) {
                val stateHolder = eventHandlerHolder.secondary as b1_2
                val dialtactsActivity = stateHolder.o_3 as DialtactsActivity
                val tabManager = stateHolder.b as TabManager
                Logger2.error("DialPadEventHandler", "onConfigureWindow : $visible, $hasKeypad $isMultiWindow")
                // Phone UI gives mode 0 when visible with a keypad and 2 otherwise; the simple
                // layout also requires no multi-window and no secondary display. Tablet UI gives 0
                // in multi-window and 1 otherwise when visible with a keypad, and 2 in every other
                // case.
                val windowMode = if (!DeviceSpec.getInstance().isTabletUi(dialtactsActivity)) {
                    val simpleLayout = visible && hasKeypad && !isMultiWindow && !ScreenUtils.isOnSecondaryDisplay(dialtactsActivity)
                    tabManager.getTabLayout().setSimpleLayout(simpleLayout)
                    if (visible && hasKeypad) 0 else 2
                } else {
                    if (visible && hasKeypad) {
                        if (isMultiWindow) 0 else 1
                    } else {
                        2
                    }
                }
                TabManager.openTab(tabManager, windowMode)
                (stateHolder.a as AppBarManager).updateFloatingBar(visible)
                val bottomToggleViewManager = dialPadTab.dialpadFragment.bottomToggleViewManager
                bottomToggleViewManager?.setContainerVisible(visible && hasKeypad)
            }
        }
    }

    /**
     * Type 60 hides the window when the dialpad height is below the search bar threshold
     * dimension; every other type stays visible. hasSearchList is passed on as configureWindow's
     * hasKeypad.
     */
    fun updateWindow(type: Int, hasSearchList: Boolean, isMultiWindow: Boolean) {
        val height = if (inputViewHolder != null) {
            val context = inputViewHolder.context
            var inputHeight = inputViewHolder.inputNumberContainer.height
            // A container that is not yet laid out reports height 0, so a weighted share of the
            // horizontal keypad height is used instead.
            if (inputHeight == 0) {
                inputHeight = DialpadUtils.getWeightedSize(context, DialpadUtils.getKeypadHeightInHorizontal(context, inputViewHolder.dialpadType), R.integer.dialpad_edit_text_height_weight_land)
            }
            inputHeight
        } else {
            0
        }

        DebugLog.logNumber("horizontal : ", height, "DialpadWindowManager")
        val isVisible = if (type == 60) {
            val windowHeight = getDialpadHeight()
            if (windowHeight < getDimenPixels(R.dimen.dialpad_search_bar_shown_height_dex)) {
                false
            } else {
                true
            }
        } else {
            true
        }

        configureWindow(isVisible, hasSearchList, isMultiWindow)
    }
}
