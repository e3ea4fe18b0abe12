package contract

import app.accessibility.AccessibilityDataSource
import app.settings.SettingModel

/**
 * The accessibility assistant menu of one screen: enabled when the "assistant_menu" setting is on;
 * release(activityName) takes the screen's icons off the menu.
 */
class AssistantMenuModel(
    private val settingModel: SettingModel,
    private val accessibilityModel: AccessibilityDataSource
) {
    fun isEnabled(): Boolean = settingModel.isAssistantMenuEnabled()

    fun release(activityName: String) {
        accessibilityModel.releaseAssistantMenu(activityName)
    }

    fun update(activityName: String, iconNames: ArrayList<String>) {
        accessibilityModel.updateAssistantMenu(activityName, iconNames)
    }
}
