/*
 * Decides whether the call log header should show or hide the SMART_CALL tip, using the
 * isSpamCallEnabled setting, some device checks, and a display count and timestamp kept in the
 * dialer preference store. The count and time are read once at construction. recordDisplay
 * increments them and writes them back, while loadSettings re-reads only the setting. check either
 * calls showTip or, when the tab is special or the setting is on, clears this tip with
 * view.onInitialized.
 */
package app.solrador

import app.Logger2
import app.bootstrap.SettingsFactory
import app.calllog4.BaseCallLog
import app.calllog7.CallLogScope
import app.calllog7.CallbackAdapter
import app.settings.SettingModel
import app.telephony.TelephonyModel
import calllog.ui.OtherIdentifiable

class BraveLorChecker(
    injectData: CallLogScope,
    owner: CallbackAdapter) : TipChecker(injectData, owner) {

    private val tipType = OtherIdentifiable.SMART_CALL
    private var enabled: Boolean
    private var displayCount = 0
    private var displayTime: Long = 0L
    /**
     * Evaluated at most once, and only when every earlier term of the condition in check is false,
     * so the feature query is skipped for most call logs.
     */
    private val enabledLazy = lazy { com.samsung.android.dialtacts.util.CscFeatureUtil.isSupportRallaTor() }

    init {
        enabled = (injectData.modelSet.getSettingModel() as SettingModel).isSpamCallEnabled()
        displayCount = injectData.modelSet.getDialerPreferenceModel().store.getInt(0, "smart_call_tips_display_count")
        displayTime = injectData.modelSet.getDialerPreferenceModel().store.getLong(0L, "smart_call_tips_display_time")
    }

    override fun check(callLog: BaseCallLog) {
        val suppressed = injectData.isSpecialTab
        val view = injectData.view
        // This is the same object as view; both names are used below.
        val tipTypeInfoManager = injectData.view

        Logger2.debug("BraveLorCheck", "checkCallLogTip ${view.getCallLogHeaderState()}")

        if (!suppressed && !enabled) {
            if (!(injectData.modelSet.getTelephonyModel() as TelephonyModel).isVoiceCapable()) {
                Logger2.warn("BraveLorCheck", "check RallaTorTips. voice call is not capable.")

            } else if (!Logger2.isPackageEnabled(512, "com.samsung.android.smartcallprovider")) {
                Logger2.warn("BraveLorCheck", "check RallaTorTips. smart call provider disabled")
            } else if (!Logger2.isSubUserMode()) {
                if (!(hasDuration(callLog) || tipTypeInfoManager.canShowHeader() ||
                            tipTypeInfoManager.getCallLogHeaderState() == tipType || !enabledLazy.value)) {
                    // Allows at most two displays, each needing no earlier display or more than
                    // 864000000 ms (ten days) since the last one. For example, count 1 shown at
                    // time T shows again only after T + 864000000, and count 2 never shows.
                    val preCondition =
                        (displayCount < 2 && (displayTime == 0L || displayTime + 864000000L < System.currentTimeMillis()))

                    if (!preCondition) {
                        Logger2.info(
                            "BraveLorCheck", "rallaTor Tip count $displayCount" +
                                    " time $displayTime"
                        )
                    }

                    if (preCondition) {
                        Logger2.info("BraveLorCheck", "show RallaTor Tip")
                        showTip()
                    }
                }
                // Returning here stops the hide step below from running on the non-sub-user path,
                // even when no tip was shown.
                return
            } else {
                Logger2.debug("BraveLorCheck", "check RallaTorTips. sub user mode")
            }
        }

        if (tipTypeInfoManager.getCallLogHeaderState() == tipType) {
            Logger2.debug("BraveLorCheck", "hide RallaTor Tip")
            view.onInitialized()
        }
    }

    override fun getTipType(): OtherIdentifiable {
        return tipType
    }

    override fun recordDisplay() {
        // The pre-increment stores the new count, and the in-memory count and time stay in step
        // with the store for the next check.
        injectData.modelSet.getDialerPreferenceModel().store.putInt(++displayCount, "smart_call_tips_display_count")
        displayTime = System.currentTimeMillis()
        injectData.modelSet.getDialerPreferenceModel().store.putLong(displayTime, "smart_call_tips_display_time")
    }

    override fun loadSettings() {
        enabled = (injectData.modelSet.getSettingModel() as SettingModel).isSpamCallEnabled()
    }
}
