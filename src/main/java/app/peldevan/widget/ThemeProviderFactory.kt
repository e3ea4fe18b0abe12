package app.peldevan.widget

import app.Logger2
import app.feature.SettingsProvider
import app.haptic.DisplayHelperImpl
import app.provider2.ScreenCallChecker
import device.DeviceModeHelper
import device.config.DeviceConfigurationModel
import device.config.ThemeProvider
import telecom.TelecomDataSource

/**
 * Builds the device configuration model (theme, display, TTY and default dialer state) over the
 * app's device, display, settings, telecom and audio sources. Each call builds a new model; the
 * callers keep the one they get.
 */
object ThemeProviderFactory {
    @JvmStatic
    fun getThemeProvider(): ThemeProvider = DeviceConfigurationModel(
        DeviceModeHelper(),
        DisplayHelperImpl(Logger2.getAppContext()),
        SettingsProvider.createSettingModel(),
        TelecomDataSource(),
        ScreenCallChecker()
    )
}
