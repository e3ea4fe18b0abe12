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
 * itself), the ringtone repository the ringtone picker result goes through, the SIM model and the
 * contact deleter.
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

    /** The SIM model: the ringtone picker reads each slot's SIM state through its simInfo. */
    @JvmField
    val simSettings = models.simModel

    /** Deletes the contact or the raw contact when the delete dialog is confirmed. */
    @JvmField
    val contactDeleter = models.contactsModel
}
