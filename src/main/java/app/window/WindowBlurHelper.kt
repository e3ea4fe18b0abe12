/*
 * Sets a rounded background blur on a View, but only when DialerUiUtils.isFeatureEnabled() is
 * false and the floating-feature source reports surfaceTransition3d. The color-curve preset comes
 * from the context's night mode and goes, with the dialog_radius corner dimension, into a
 * SemBlurInfo on the view. Two private extensions route the floating source's logger to a short
 * debug call.
 */
package app.window

import android.content.res.Configuration
import android.view.SemBlurInfo
import android.view.View
import app.FloatingFeatureUtil
import app.datasource2.FloatingFeatureDataSource
import app.datasource2.AppLogDataSource
import app.ui2.DialerUiUtils
import com.samsung.android.dialer.R
import com.samsung.android.sem.semSetBlurInfo

const val BLUR_RADIUS_VALUE_DIMEN_16 = 115

const val BLUR_RADIUS_VALUE_LOW = 105

object WindowBlurHelper {
    @JvmStatic
    fun applyBlur(view: View) {
        // Color curve preset: lower in day mode, higher in night mode
        var blurRadiusValue = BLUR_RADIUS_VALUE_DIMEN_16
        // Worked values: day mode gives 105, night mode gives 115+5=120, and an undefined mode or
        // a null context keeps 115.
        view.context?.let {
            val nightMode = it.resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK)
            if (nightMode == Configuration.UI_MODE_NIGHT_NO) {
                blurRadiusValue = BLUR_RADIUS_VALUE_LOW
            } else if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                blurRadiusValue += 5
            }
        }

        // When isFeatureEnabled() returns true, nothing is logged or applied.
        if (!DialerUiUtils.isFeatureEnabled()) {
            (FloatingFeatureUtil.floatingSource as FloatingFeatureDataSource).run {
                appLogDataSource.d("FloatingFeatureDataSource", "mIsSupportBlurModeWindow : $surfaceTransition3d")

                if (surfaceTransition3d) {
                    val blurInfo = SemBlurInfo.Builder(0)
                        .setColorCurvePreset(blurRadiusValue)
                        .setBackgroundCornerRadius(view.resources.getDimension(R.dimen.dialog_radius))
                        .build()

                    view.clipToOutline = true
                    view.semSetBlurInfo(blurInfo)
                }
            }
        }
    }
}

// The floating source's logger under the name applyBlur reads (app.FloatingFeatureUtil's accessors
// cast it the same way), and its debug line as Log.d names it.
private val FloatingFeatureDataSource.appLogDataSource: AppLogDataSource
    get() = logger as AppLogDataSource

/**
 * Passes the tag and message unchanged to AppLogDataSource.debug.
 */
private fun AppLogDataSource.d(tag: String, message: String) = debug(tag, message)
