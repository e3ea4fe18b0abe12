/*
 * Answers device and settings questions for dialer screens: keyguard lock, whether a theme package
 * is in effect, screen width, default-dialer status, and TTY state per SIM slot. Each method reads
 * system services or Settings through the injected providers. Several of these are cast to their
 * concrete classes to reach a context, content resolver or audio manager, so any other
 * implementation fails with ClassCastException. The class keeps no mutable state, and dispose only
 * logs.
 */
package device.config

import android.app.KeyguardManager
import android.graphics.Point
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.provider.Settings
import android.view.WindowManager
import app.Logger2
import app.feature.FeatureLifecycle
import app.settings.SettingModel as SettingModelImpl
import app.haptic.DisplayHelper
import app.haptic.DisplayHelperImpl
import app.provider2.ScreenCallChecker
import app.provider2.ScreenCallProvider
import telecom.CmcModel
import device.DialpadStatusHolder

class DeviceConfigurationModel(
    val deviceState: DialpadStatusHolder,
    val displayHelper: DisplayHelper,
    val settingsProvider: FeatureLifecycle,
    val telephonyProvider: CmcModel,
    val audioProvider: ScreenCallProvider
) : ThemeProvider {

    /**
     * hasActiveTheme reports false for any package in this list.
     */
    val blockedThemePackages = arrayOf(
        "cn.com.sec.Paperfun.common",
        "com.samsung.colorful_indie",
        "com.samsung.www.GoldPlatinum",
        "com.samsung.www.PinkRuby",
        "com.samsung.www.Indie",
        "com.samsung.tungsten_gold",
        "com.samsung.tungsten_pink",
        "com.samsung.tungsten_black",
        "com.samsung.tungsten_silvery",
        "com.samsung.festival.chinadefault"
    )

    fun isKeyguardLocked(): Boolean {
        // A missing keyguard service counts as unlocked.
        val keyguardManager = Logger2.getContext().getSystemService("keyguard") as KeyguardManager?
        return keyguardManager?.isKeyguardLocked ?: false
    }

    /**
     * Returns false in desktop mode, when no theme package is set, or when the set package is in
     * the blocked list. The one package compared by name also needs the event-title setting to be
     * present. Any other set package, such as one not in the list, gives true.
     */
    fun hasActiveTheme(): Boolean {
        if (deviceState.isDesktopModeEnabled()) {
            return false
        }
        val resolver = (settingsProvider as SettingModelImpl).store.contentResolver
        if (Settings.System.getString(resolver, "current_sec_active_themepackage") == null) {
            return false
        }
        val currentTheme = Settings.System.getString(resolver, "current_sec_active_themepackage")
        if (currentTheme != null) {
            if ("Samsung.Empathy" != currentTheme) {
                if (currentTheme in blockedThemePackages) {
                    return false
                }
            } else if (Settings.System.getString(
                    resolver,
                    "current_sec_theme_package_event_title"
                ) == null
            ) {
                return false
            }
        }
        return true
    }

    override fun dispose() {
        Logger2.info("DeviceConfigurationModel", "dispose")
    }

    /**
     * Returns the default display's width in pixels as getSize reports it, which follows the
     * current rotation.
     */
    fun getScreenWidth(): Int {
        val point = Point()
        val windowManager =
            (displayHelper as DisplayHelperImpl).context.getSystemService("window") as WindowManager
        val defaultDisplay = windowManager.defaultDisplay
        defaultDisplay.getSize(point)
        return point.x
    }

    /**
     * Compares the telecom default dialer with one fixed package name, so a null default gives
     * false.
     */
    fun isDefaultDialer(): Boolean {
        return "com.samsung.android.dialer" ==
            telephonyProvider.getTelecomManager().defaultDialerPackage
    }

    /** The name the video-call controllers use for [isTtyOn]. */
    fun isTtyEnabled(slotId: Int): Boolean = isTtyOn(slotId)

    /**
     * Slots 0 and 1 read their own setting keys. Any other slot gets -1 for both the mode and the
     * option, so it always yields false.
     */
    fun isTtyOn(slotId: Int): Boolean {
        Logger2.info("DeviceConfigurationModel", "TTY slot: $slotId")

        val store = (settingsProvider as SettingModelImpl).store
        val ttyMode = when (slotId) {
            0 -> Settings.System.getInt(store.contentResolver, "current_tty_mode", 0)
            1 -> Settings.System.getInt(store.contentResolver, "current_tty_mode_2", 0)
            else -> -1
        }
        val ttyOption = when (slotId) {
            0 -> Settings.Secure.getInt(store.contentResolver, "tty_option_available", 0)
            1 -> Settings.Secure.getInt(store.contentResolver, "tty_option_available_2", 0)
            else -> -1
        }
        var isTtyModeOn = false

        // Modes 1, 2 and 3 count as TTY on, and 0, the default when the setting is unset, does
        // not.
        if (ttyMode == 1 || ttyMode == 2 || ttyMode == 3) {
            isTtyModeOn = true
        }

        // A wired or USB audio output counts as a TTY keyboard
        var ttyKeyboard = false
        // The loop stops at the first wired or USB output. The audioManager value is cast, so it
        // must hold an AudioManager.
        for (device in ((audioProvider as ScreenCallChecker).audioManager.value as AudioManager).getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            if (device.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                device.type == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                device.type == AudioDeviceInfo.TYPE_USB_DEVICE ||
                device.type == AudioDeviceInfo.TYPE_USB_HEADSET
            ) {
                ttyKeyboard = true
            }
            if (ttyKeyboard) {
                break
            }
        }

        Logger2.info(
            "DeviceConfigurationModel",
            "isTtyOn : $isTtyModeOn, TtyOption: $ttyOption, ttyKeyBoard: $ttyKeyboard"
        )

        // For example, mode 0 with option 1 and a USB headset gives true, while mode 0 with option
        // 1 and only a speaker gives false.
        return isTtyModeOn || (ttyOption == 1 && ttyKeyboard)
    }
}
