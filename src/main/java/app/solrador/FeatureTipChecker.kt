/*
 * Shows or hides one of three header tips (call screening, direct voicemail or direct voicemail
 * unread), picked by the constructor's type. init picks the tip type and reads the matching
 * enabled setting and a per-tip display count from the dialer preference store. loadSettings
 * re-reads only the setting, and recordDisplay increments and persists the count. Each branch of
 * check either hides its tip with view.onInitialized or tests the display conditions and calls
 * showTip. No display time is kept, so each tip can show only while its count is below 1.
 */
package app.solrador

import android.provider.Settings
import app.Logger2
import app.calllog4.BaseCallLog
import app.calllog7.CallLogScope
import app.calllog7.CallbackAdapter
import app.callsettings.CallSettingsFeatureKey
import app.settings.SettingModel
import calllog.ui.OtherIdentifiable
import com.samsung.android.app.telephonyui.callsettingslib.CallSettingsFeature

class FeatureTipChecker(
    injectData: CallLogScope,
    owner: CallbackAdapter,
    private val type: Int
) : TipChecker(injectData, owner) {

    private val tipType: OtherIdentifiable
    private var displayCount = 0
    private var enabled = false

    init {
        // Any type other than the two voicemail constants, including TYPE_CALL_SCREENING, selects
        // the call screening tip. Its Settings.System flag counts as enabled only when it equals
        // 1.
        tipType = when (type) {
            TYPE_DIRECT_VOICEMAIL -> {
                enabled = (injectData.modelSet.getSettingModel() as SettingModel).isOnDeviceVoicemail()
                displayCount =
                    injectData.modelSet.getDialerPreferenceModel().store.getInt(
                        0, "direct_vm_tips_display_count"
                    )
                OtherIdentifiable.DIRECT_VM
            }
            TYPE_DIRECT_VOICEMAIL_UNREAD -> {
                enabled = (injectData.modelSet.getSettingModel() as SettingModel).isOnDeviceVoicemail()
                displayCount =
                    injectData.modelSet.getDialerPreferenceModel().store.getInt(
                        0, "direct_vm_unread_tips_display_count"
                    )
                OtherIdentifiable.DIRECT_VM_UNREAD
            }
            else -> {
                enabled = Settings.System.getInt(
                    (injectData.modelSet.getSettingModel() as SettingModel).store.contentResolver,
                    "call_screening", 0
                ) == 1
                displayCount = injectData.modelSet.getDialerPreferenceModel().store.getInt(
                    0, "call_screening_tips_display_count"
                )
                OtherIdentifiable.CALL_SCREENING
            }
        }
    }

    companion object {
        const val TYPE_CALL_SCREENING = 0
        const val TYPE_DIRECT_VOICEMAIL = 1
        const val TYPE_DIRECT_VOICEMAIL_UNREAD = 2
    }

    override fun check(callLog: BaseCallLog) {
        val suppressed = injectData.isSpecialTab
        val view = injectData.view
        when (type) {
            TYPE_CALL_SCREENING -> {
                // Hides only when the tab is special or screening is on, and the header already
                // shows this tip; every other case goes through the show test.
                if ((!suppressed && !enabled) || view.getCallLogHeaderState() != OtherIdentifiable.CALL_SCREENING) {
                    // count < 1 allows a single display, and the test also needs hasDuration to be
                    // false and a callType of 3 or 1250.
                    val preCondition = displayCount < 1 &&
                            !hasDuration(callLog) && (3 == callLog.callType || 1250 == callLog.callType)
                    if (!preCondition) {
                        Logger2.info("CallScreeningTipChecker", "CallScreening Tip count $displayCount ${hasDuration(callLog)}")
                    }
                    // The sub-user test runs last, so CallSettingsFeature.isSupported is queried
                    // only when every earlier term is true and the user is not in sub-user mode.
                    // !enabled is repeated because the outer test also admits an enabled setting
                    // when the header shows another tip.
                    if (preCondition && !view.canShowHeader() &&
                        view.getCallLogHeaderState() != OtherIdentifiable.CALL_SCREENING && !enabled &&
                        (if (Logger2.isSubUserMode()) {
                            Logger2.debug("CallScreeningTipChecker", "check CallScreening Tip. sub user mode")
                            false
                        } else {
                            CallSettingsFeature.isSupported(injectData.context, CallSettingsFeatureKey.CALL_SCREENING)
                        })
                    ) {
                        Logger2.info("CallScreeningTipChecker", "show CallScreening Tip")
                        showTip()
                    }
                } else {
                    Logger2.debug("CallScreeningTipChecker", "hide CallScreening Tip")
                    view.onInitialized()
                }
            }
            TYPE_DIRECT_VOICEMAIL -> {
                if ((!suppressed && !enabled) || view.getCallLogHeaderState() != OtherIdentifiable.DIRECT_VM) {
                    // Same shape as the screening test, except that hasDuration must be true.
                    val preCondition = displayCount < 1 &&
                            hasDuration(callLog) && (3 == callLog.callType || 1250 == callLog.callType)
                    if (!preCondition) {
                        Logger2.info("DirectVMTipChecker", "directVM Tip count $displayCount ${hasDuration(callLog)}")
                    }
                    if (preCondition && !view.canShowHeader() &&
                        view.getCallLogHeaderState() != OtherIdentifiable.DIRECT_VM && !enabled &&
                        (if (Logger2.isSubUserMode()) {
                            Logger2.debug("DirectVMTipChecker", "check DirectVM Tip. sub user mode")
                            false
                        } else {
                            // Support is checked for ON_DEVICE_VOICE_MAIL rather than
                            // CALL_SCREENING.
                            CallSettingsFeature.isSupported(injectData.context, CallSettingsFeatureKey.ON_DEVICE_VOICE_MAIL)
                        })
                    ) {
                        Logger2.info("DirectVMTipChecker", "show DirectVM Tip")
                        showTip()
                    }
                } else {
                    Logger2.debug("DirectVMTipChecker", "hide DirectVM Tip")
                    view.onInitialized()
                }
            }
            else -> {
                // Inverted compared with the other two: this tip needs on-device voicemail
                // enabled, so it is hidden when the tab is special or the setting is off while the
                // header shows it.
                if ((!suppressed && enabled) || view.getCallLogHeaderState() != OtherIdentifiable.DIRECT_VM_UNREAD) {
                    // Depends only on the count and a logType of 1800; hasDuration appears only in
                    // the log message.
                    val preCondition = displayCount < 1 &&
                            1800 == (callLog.logType)
                    if (!preCondition) {
                        Logger2.info("DirectVMUnreadTipChecker", "directVM Tip count $displayCount ${hasDuration(callLog)}")
                    }
                    // Here enabled must be true, where the other two branches require it to be
                    // false.
                    if (preCondition && !view.canShowHeader() &&
                        view.getCallLogHeaderState() != OtherIdentifiable.DIRECT_VM_UNREAD && enabled &&
                        (if (Logger2.isSubUserMode()) {
                            Logger2.debug("DirectVMUnreadTipChecker", "check DirectVM Unread Tip. sub user mode")
                            false
                        } else {
                            CallSettingsFeature.isSupported(injectData.context, CallSettingsFeatureKey.ON_DEVICE_VOICE_MAIL)
                        })
                    ) {
                        Logger2.info("DirectVMUnreadTipChecker", "show DirectVM Unread Tip")
                        showTip()
                    }
                } else {
                    Logger2.debug("DirectVMUnreadTipChecker", "hide DirectVM Unread Tip")
                    view.onInitialized()
                }
            }
        }
    }

    override fun getTipType(): OtherIdentifiable {
        return tipType
    }

    /**
     * Each branch writes to the same key its init branch read, so one tip's count never changes
     * another's.
     */
    override fun recordDisplay() {
        when (type) {
            TYPE_CALL_SCREENING -> {
                injectData.modelSet.getDialerPreferenceModel().store.putInt(
                    ++displayCount, "call_screening_tips_display_count"
                )
            }
            TYPE_DIRECT_VOICEMAIL -> {
                injectData.modelSet.getDialerPreferenceModel().store.putInt(
                    ++displayCount, "direct_vm_tips_display_count"
                )
            }
            else -> {
                injectData.modelSet.getDialerPreferenceModel().store.putInt(
                    ++displayCount, "direct_vm_unread_tips_display_count"
                )
            }
        }
    }

    /**
     * Repeats the enabled reads from init for each type without reloading displayCount.
     */
    override fun loadSettings() {
        when (type) {
            TYPE_CALL_SCREENING -> {
                enabled = Settings.System.getInt(
                    (injectData.modelSet.getSettingModel() as SettingModel).store.contentResolver,
                    "call_screening", 0
                ) == 1
            }
            TYPE_DIRECT_VOICEMAIL -> {
                enabled = (injectData.modelSet.getSettingModel() as SettingModel).isOnDeviceVoicemail()
            }
            else -> {
                enabled = (injectData.modelSet.getSettingModel() as SettingModel).isOnDeviceVoicemail()
            }
        }
    }
}
