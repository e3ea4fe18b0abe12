package widgetsettings

/**
 * Which recent calls widget setting was changed on the settings screen: the background colour or
 * the background opacity (the transparency seek bar).
 */
enum class SettingType {
    BG_COLOR,
    BG_OPACITY,
}
