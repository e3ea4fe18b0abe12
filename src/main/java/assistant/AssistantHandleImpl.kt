package assistant

import app.accessibility.AccessibilityDataSource
import app.settings.SettingModel

/**
 * The contact detail screen's handle on the accessibility assistant menu. It is available while the
 * assistant menu setting is on; register keeps the activity whose icons were put on the menu, and
 * dispose takes them off again.
 */
class AssistantHandleImpl(
    private val settingModel: SettingModel,
    private val accessibilityModel: AccessibilityDataSource
) {
    private var activityName: String? = null

    fun isAvailable(): Boolean = settingModel.isAssistantMenuEnabled()

    fun register(activityName: String, iconNames: ArrayList<String>) {
        this.activityName = activityName
        accessibilityModel.updateAssistantMenu(activityName, iconNames)
    }

    fun dispose() {
        val name = activityName ?: return
        activityName = null
        accessibilityModel.releaseAssistantMenu(name)
    }
}
