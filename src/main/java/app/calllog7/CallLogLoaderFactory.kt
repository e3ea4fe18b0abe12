/*
 * Supplies values to CallLogListImpl on demand, chosen by kind. Kind 0 estimates how many call-log
 * rows fit on the screen, as an Int. Any other kind builds a chain of tip checkers and returns its
 * head. All checkers in the chain share one CallbackAdapter of kind 14 that wraps listImpl.
 */
package app.calllog7

import android.provider.Settings
import app.calls.PhoneUtils
import app.solrador.FeatureTipChecker
import app.solrador.GoogleScamDetectionSetting
import app.solrador.ScamChinaTipChecker
import app.solrador.ScamDetectionSetting
import app.solrador.ScamDetectionTipChecker
import app.solrador.BraveLorChecker
import app.solrador.TipChecker
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.settings.SettingModel
import app.ui2.DialerUiUtils
import com.samsung.android.dialer.R

class CallLogLoaderFactory(
    @JvmField val listImpl: CallLogListImpl,
    @JvmField val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                PhoneUtils.beginTrace("3-1.calculate fakeCallLogCount")
                val injectData = listImpl.injectData
                val configuration = injectData.context.resources.configuration
                val densityDpi = configuration.densityDpi
                val screenHeight = configuration.screenHeightDp.toFloat()
                // In landscape the app bar takes a ratio of the height minus 85 dp. In portrait
                // its pixel dimension is divided by densityDpi/160 to give dp.
                val appBarSpace = if (injectData.isLandscape) {
                    DialerUiUtils.getAppBarRatio(injectData.context) * (screenHeight - 85.0f)
                } else {
                    injectData.context.resources.getDimension(R.dimen.app_bar_height) / (densityDpi / 160.0f)
                }

                val fontScale = configuration.fontScale

                // calculate by Math.ceil
                var fakeCallLogCount = Math.ceil(((screenHeight - appBarSpace - (if (fontScale < 1.0) 31.0f else 35.0f)) / (if (fontScale < 1.0) 48.0f else 53.0f)).toDouble()).toInt()
                // Any count below 0 or above 100 is replaced by the resource integer, with the
                // height logged.
                if (fakeCallLogCount !in 0..100) {
                    Logger2.warn("CallLogListImpl", "fake call log invalid count $fakeCallLogCount screenHeight $screenHeight")
                    fakeCallLogCount = injectData.rcsState.appContext.resources.getInteger(R.integer.call_log_item_take_skip_count)
                }
                Logger2.debug("CallLogListImpl", "fakeCallLogCount $fakeCallLogCount")
                PhoneUtils.endTrace("3-1.calculate fakeCallLogCount")
                return fakeCallLogCount
            }
            else -> {
                val injectData = listImpl.injectData
                val handler = CallbackAdapter(14, listImpl)
                val braveLorChecker: TipChecker = BraveLorChecker(injectData, handler)
                val modelSet = injectData.modelSet

                // The first matching CSC check picks the scam checker. Only the first two set
                // enabled: one from the setting model, the other from the system setting
                // scam_detection_google, where 1 means on and a missing value reads as 0.
                val detectionChecker: ScamDetectionTipChecker = when {
                    CscFeatureUtil.isOpStyle1() -> ScamDetectionSetting(injectData, handler).apply {
                        enabled = (modelSet.getSettingModel() as SettingModel).isVoicePhishingDetectionEnabled
                    }
                    CscFeatureUtil.isOpCallEnabled() -> GoogleScamDetectionSetting(injectData, handler).apply {
                        enabled = Settings.System.getInt(
                                (modelSet.getSettingModel() as SettingModel).store.contentResolver,
                                "scam_detection_google", 0) == 1
                    }
                    CscFeatureUtil.isOpStyle2() -> ScamChinaTipChecker(injectData, handler)
                    else -> ScamDetectionTipChecker(injectData, handler)
                }

                // The chain runs BraveLorChecker, then the scam checker, then FeatureTipChecker 0,
                // 1 and 2.
                braveLorChecker.next = detectionChecker
                val firstFeatureTip = FeatureTipChecker(injectData, handler, 0)
                detectionChecker.next = firstFeatureTip
                val secondFeatureTip = FeatureTipChecker(injectData, handler, 1)
                firstFeatureTip.next = secondFeatureTip
                secondFeatureTip.next = FeatureTipChecker(injectData, handler, 2)

                return braveLorChecker
            }
        }
    }
}
