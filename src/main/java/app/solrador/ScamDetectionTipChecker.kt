/*
 * Runs the shared show and hide logic for the SCAM_DETECTION header tip, leaving level,
 * classification, enabled state and support to open hooks that subclasses override; check,
 * getTipType and recordDisplay are final. The display count and time are read from the preference
 * store at construction and written back by recordDisplay. The base hooks report disabled and
 * unsupported, so a plain instance never reaches showTip and can only hide the tip.
 */
package app.solrador

import app.Logger2
import app.calllog4.BaseCallLog
import app.calllog7.CallLogScope
import app.calllog7.CallbackAdapter
import calllog.ui.OtherIdentifiable

open class ScamDetectionTipChecker(
    injectData: CallLogScope, owner: CallbackAdapter
) : TipChecker(injectData, owner) {

    private val tipType = OtherIdentifiable.SCAM_DETECTION
    private val level = 3
    private var displayCount = 0
    private var displayTime: Long = 0L

    companion object {
        // Milliseconds to wait before the tip may show again, indexed by its display count
        private val displayIntervals = listOf(0L, 864000000L, 2592000000L)
    }

    init {
        displayCount = injectData.modelSet.getDialerPreferenceModel().store.getInt(
            0, "scam_detection_tips_display_count"
        )
        displayTime = injectData.modelSet.getDialerPreferenceModel().store.getLong(
            0L, "scam_detection_tips_display_time"
        )
    }

    final override fun check(callLog: BaseCallLog) {
        val suppressed = injectData.isSpecialTab
        val view = injectData.view

        // Falls to the hide branch only when the tab is special or the subclass reports enabled,
        // and the header already shows this tip.
        if ((!suppressed && !isEnabled()) || view.getCallLogHeaderState() != tipType) {
            if (!(hasDuration(callLog) || view.canShowHeader() ||
                        view.getCallLogHeaderState() == tipType || isEnabled())) {
                if (Logger2.isSubUserMode()) {
                    Logger2.debug("ScamDetectionTipCheck", "check ScamDetection Tip. sub user mode")
                } else if (isSupported()) {
                    val currentLevel = classifyCallLog(callLog)
                    // The first display needs no level match. The second and third need the log's
                    // level to equal getLevel and displayIntervals[count] ms since the last
                    // display: count 1 waits 864000000 ms and count 2 waits 2592000000 ms. Count 3
                    // or more never shows.
                    val preCondition =
                        (displayCount == 0 || (displayCount in 1..2 && currentLevel == getLevel() &&
                                displayTime + displayIntervals[displayCount] < System.currentTimeMillis()))

                    if (!preCondition) {
                        Logger2.info(
                            "ScamDetectionTipCheck", "scamDetection Tip count $displayCount" +
                                    " time $displayTime level $currentLevel"
                        )
                    }

                    if (preCondition) {
                        Logger2.info("ScamDetectionTipCheck", "show ScamDetection Tip")
                        showTip()
                    }
                }
            }
        } else {
            Logger2.debug("ScamDetectionTipCheck", "hide ScamDetection Tip")
            view.onInitialized()
        }
    }

    final override fun getTipType(): OtherIdentifiable {
        return tipType
    }

    final override fun recordDisplay() {
        injectData.modelSet.getDialerPreferenceModel().store.putInt(
            ++displayCount, "scam_detection_tips_display_count"
        )
        displayTime = System.currentTimeMillis()
        injectData.modelSet.getDialerPreferenceModel().store.putLong(
            displayTime, "scam_detection_tips_display_time"
        )
    }

    /**
     * Delegates to resetState, which does nothing here, so a subclass can refresh its state by
     * overriding either method.
     */
    override fun loadSettings() {
        resetState()
    }

    open fun getLevel(): Int {
        return level
    }

    open fun classifyCallLog(callLog: BaseCallLog): Int {
        return callLog.rallaTorData.getLevel()
    }

    open fun isEnabled(): Boolean {
        return false
    }

    open fun resetState() {
    }

    open fun isSupported(): Boolean {
        return false
    }
}
