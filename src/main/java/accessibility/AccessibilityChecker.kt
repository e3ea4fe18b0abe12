package accessibility

import app.settings.SettingModel

/** Whether the accessibility assistant menu is switched on (the "assistant_menu" system setting). */
class AccessibilityChecker(private val settingModel: SettingModel) {
    fun isEnabled(): Boolean = settingModel.isAssistantMenuEnabled()
}
