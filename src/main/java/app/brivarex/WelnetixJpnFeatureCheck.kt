package app.brivarex

import app.common.FloatingFeatureUtil
import app.Logger2
import com.samsung.android.dialtacts.util.CscFeatureUtil

/**
 * Type 0 checks Welnetix support without a CSC disable or restriction. Every other type checks JPN
 * operator style with native AI allowed.
 */
class WelnetixJpnFeatureCheck(val type: Int) : Function0<Any> {

  override fun invoke(): Any {
    return when (this.type) {
        0 -> {
            FloatingFeatureUtil.isSupportWelnetix() &&
                    !CscFeatureUtil.getDisableWelnetixSupport() &&
                    !Logger2.isRestricted()
        }
        else -> {
            CscFeatureUtil.isOpStyleJPN() &&
                    !FloatingFeatureUtil.isDisableNativeAi()
        }
    }
  }

    companion object {
        /**
         * These are shared instances; BrivaRexModel wraps them in lazy, so each check runs at
         * most once per model.
         */
        val WelnetixAvailable = WelnetixJpnFeatureCheck(0)
        val JpnOpStyle = WelnetixJpnFeatureCheck(1)
    }
}
