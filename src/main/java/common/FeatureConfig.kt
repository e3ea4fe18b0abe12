package common

import app.Logger2
import com.samsung.android.dialtacts.util.CscFeatureUtil

/**
 * Whether the online number info lookup (the China operators' number marking service, which
 * CallHistoryModelSet.requestNumberInfo asks) is held back while the device roams: true on
 * devices with the China operator style, so that no lookup goes out over a roaming network.
 * Read once, on first use.
 */
class FeatureConfig private constructor(@JvmField val enabled: Boolean) {

    companion object {
        @JvmStatic
        val instance: FeatureConfig by lazy {
            val chinaStyle = CscFeatureUtil.isOpStyleCHN()
            Logger2.info("FeatureConfig", "number info held back while roaming : $chinaStyle")
            FeatureConfig(chinaStyle)
        }
    }
}
