package app.core

import app.peldevan.widget.ThemeProviderFactory
import device.config.ThemeProvider

/**
 * Shared configuration models the SIM service factory reads.
 */
object CoreConfigs {

    /**
     * A new device configuration model (theme, display, TTY and default dialer state), built as
     * the model set builds its own; the dialpad tone model reads the sound theme support from it.
     */
    @JvmStatic
    fun deviceConfiguration(): ThemeProvider = ThemeProviderFactory.getThemeProvider()
}
