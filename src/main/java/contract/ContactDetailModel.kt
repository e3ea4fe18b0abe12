package contract

import accessibility.AccessibilityChecker
import android.content.Context
import app.accessibility.AccessibilityDataSource
import app.di2.ServiceContainer
import app.ringtone.RingtoneDataSource
import app.settings.SettingModel
import assistant.AssistantHandleImpl
import notice.NoticePopupController

/**
 * The contact detail screen's own models, built from the app's model set: the notice popup shown
 * when the screen resumes, the accessibility assistant menu (its state, the check and the menu
 * itself) and the ringtone repository the ringtone picker result goes through.
 */
class ContactDetailModel(context: Context, models: ServiceContainer) {
    private val settingModel = models.notificationManager as SettingModel
    private val accessibilityModel: AccessibilityDataSource = models.policyManager

    @JvmField
    val noticePopup = NoticePopupController(context)

    @JvmField
    val assistantState = AssistantHandleImpl(settingModel, accessibilityModel)

    @JvmField
    val accessibilityChecker = AccessibilityChecker(settingModel)

    @JvmField
    val assistantMenu = AssistantMenuModel(settingModel, accessibilityModel)

    @JvmField
    val ringtoneRepository = RingtoneRepository(RingtoneDataSource(context.contentResolver))
}
