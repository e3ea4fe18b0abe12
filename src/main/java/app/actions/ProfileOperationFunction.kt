/*
 * Runs one of three profile steps on a value, picked by the kind given at construction. Kind 0
 * hands a phone number string to the phone number handler and returns Unit. Kind 1 decides, as a
 * Maybe, whether a local profile backup should be offered for restore. Any other kind restores a
 * backup as a Single, either through a background task mapped by a callback chain or by restoring
 * one profile card directly.
 */
package app.actions

import app.calllog.SwitchingCallback
import app.contacts.tasks.BackgroundTask
import app.data.DelegatingCallback
import app.filter.BackupProfileData
import app.profile.ProfileRepositoryImpl
import logging.LogUtils
import app.contact.data.LongDataItem as ProfileCardDataItem
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single

class ProfileOperationFunction : Function1<Any?, Any?> {

    val kind: Int
    val owner: ContactDetailUiModel

    constructor(owner: ContactDetailUiModel, kind: Int) {
        this.kind = kind
        this.owner = owner
    }
    override fun invoke(value: Any?): Any? {
        when(kind) {
            0 -> {
                val validPhoneNumber = value as String
                owner.dependencies.phoneNumberHandler.handle(validPhoneNumber)
                return Unit
            }
            1 -> {
                val backupProfileData = value as BackupProfileData
                val isExistBackupData = backupProfileData.isExistBackupData
                owner.dependencies.apply {
                    val showProfileRestorePopup = settings.getBoolean("show_profile_restore_popup", true)
                    LogUtils.logFlags(
                        "restoreLocalProfileDataIfNeeded - isExistBackupData: ",
                        isExistBackupData,
                        ", showProfileRestorePopup: ",
                        showProfileRestorePopup,
                        "ContactDetailUiModel"
                    )
                    // The flag is cleared before the Maybe is returned, so the backup is offered
                    // at most once while the setting stays false; with no backup the flag is left
                    // as it was.
                    return if (isExistBackupData && showProfileRestorePopup) {
                        settings.putBoolean("show_profile_restore_popup", false)

                        Maybe.just(backupProfileData)
                    } else Maybe.empty<Any>()

                }
            }
            else -> {
                val dataList = (value as BackupProfileData)
                val profileHelper = owner.dependencies.profileHelper
                val photo = dataList.photo
                // Example: no photo or a zero-length photo, plus exactly one item of the profile
                // card mime type, takes the direct branch; an empty item list fails the size check
                // first, so get(0) is never reached on it.
                return if (photo != null && photo.size != 0 || dataList.dataItems.size != 1 || "vnd.sec.cursor.item/profile_card" != dataList.dataItems.get(
                        0
                    ).getMimeType()
                ) {
                    val task = BackgroundTask(11, dataList, profileHelper.executor)
                    val source = Single.fromCallable(task)
                    val callback = SwitchingCallback(27, dataList, profileHelper)
                    val mapper = DelegatingCallback(3, callback)
                    source.map(mapper)
                } else {
                    // Single.just receives an already computed result, so the restore runs during
                    // invoke rather than on subscription.
                    Single.just((profileHelper.profileRepository as ProfileRepositoryImpl).restoreProfileCardData(
                            dataList.dataItems.get(
                                0
                            ) as ProfileCardDataItem
                        ))
                }
            }
        }
    }
}
