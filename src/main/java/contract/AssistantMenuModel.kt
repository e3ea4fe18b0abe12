package contract

import app.accessibility.AccessibilityDataSource
import app.settings.SettingModel

/**
 * The accessibility assistant menu of one screen: enabled when the "assistant_menu" setting is on;
 * release(activityName) takes the screen's icons off the menu. setContext names the screen the
 * menu is for, and setMenu puts that screen's icons on it.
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

    /** The screen (activity class name) the menu was last set for. */
    var activityName: String? = null
        private set

    fun setContext(activityName: String) {
        this.activityName = activityName
    }

    fun setMenu(activityName: String, iconNames: ArrayList<String>) {
        update(activityName, iconNames)
    }
}
