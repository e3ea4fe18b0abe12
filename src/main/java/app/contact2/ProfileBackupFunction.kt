package app.contact2

import io.reactivex.rxjava3.internal.operators.maybe.MaybeEmpty as f_2
import Gg.c_2
import Gg.h
import app.backup.BackupDataFunction
import contactlist.FunctionConsumer
import app.contacts.ContactBackgroundTask
import app.contacts.detail.BackupProfileData
import app.di2.ServiceContainer
import app.dialer.ViewModelAdapter
import app.profile6.ProfileModel
import app.text.DebugLog
import app.contact.data.DataItem as CallItemBase
import app.contact.data.LongDataItem as ProfileCardDataItem
import io.reactivex.rxjava3.core.Maybe as g_2
import io.reactivex.rxjava3.core.Single as p_2

class ProfileBackupFunction (private val holder: ViewModelAdapter,
    private val kind: Int): Function1<Any?, Any?> {
    /**
     * Kind 0 records a number, kind 1 restores a profile backup, and any other kind decides on the
     * restore popup.
     */
    override operator fun invoke(p1: Any?) = when (this.kind) {
        0 -> {
            val validPhoneNumber = p1 as String
            val container = holder.target as ServiceContainer
            // Marks this number as true in the state store; the call returns Unit.
            container.stateStore.update(validPhoneNumber, true)
            Unit
        }
        1 -> {
            val backupData = p1 as BackupProfileData
            val container = holder.target as ServiceContainer

            val mediaUseCase = container.mediaStore
            val photo = backupData.photo
            val dataItems = backupData.dataItems

            // A backup without photo that holds only a profile card is restored directly
            if ((photo == null || photo.size == 0) && dataItems.size == 1 &&
                "vnd.sec.cursor.item/profile_card" == (dataItems[0] as
                    CallItemBase).getMimeType()
            ) {
                val profileModel = mediaUseCase.profileSource as ProfileModel
                val singleOfData = profileModel.restoreProfileCardData((dataItems[0] as
                        ProfileCardDataItem))
                p_2.h(singleOfData)
            } else {
                val prefs = mediaUseCase.preferenceStore

                // Any other backup is restored after the background task runs.
                val task = ContactBackgroundTask(backupData, 3, prefs)
                val deferred = c_2(task, 0)
                val restoreFunction = BackupDataFunction(backupData, 9, mediaUseCase)
                val consumer = FunctionConsumer(restoreFunction, 14)

                h(deferred, consumer, 1)
            }
        }
        else -> {
            val param = p1 as BackupProfileData
            val exists = param.isExistBackupData

            val metaContainer = holder.target as ServiceContainer
            val tracker = metaContainer.analyticsTracker
            // When the flag has never been stored, it counts as true, so the first existing backup
            // shows the popup.
            val shouldShow = tracker.getBoolean("show_profile_restore_popup", true)
            DebugLog.v("restoreLocalProfileDataIfNeeded - isExistBackupData: ", exists,
                ", showProfileRestorePopup: ", shouldShow, "ContactDetailUiModel")

            if (exists && shouldShow) {
                // The flag is cleared before the popup is emitted, so later calls fall through to
                // the else branch.
                tracker.setShowProfileRestorePopup(false)
                g_2.just(param)
            } else {
                f_2.INSTANCE
            }
        }
    }
}
