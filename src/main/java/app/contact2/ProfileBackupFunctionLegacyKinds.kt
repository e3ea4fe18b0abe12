/*
 * Runs one of two handlers picked by kind on a holder whose target is the ServiceContainer: kind 0
 * records a phone number in the state store; kind 1 restores a BackupProfileData, either directly
 * as a profile card or through a background task. Other kinds give null.
 */
package app.contact2

import io.reactivex.rxjava3.internal.operators.single.SingleFromCallable
import app.backup.BackupDataFunction
import contactlist.FunctionConsumer
import app.contacts.ContactBackgroundTask
import app.profile6.ProfileModel
import app.contact.data.DataItem as CallItemBase
import app.contact.data.LongDataItem as ProfileCardDataItem
import io.reactivex.rxjava3.core.Single
import app.contacts.detail.BackupProfileData
import app.di2.ServiceContainer
import app.dialer.ViewModelAdapter

// Kinds 0 and 1 of ProfileBackupFunction: kind 0 is built only by moved-aside code (DispatchRunnableLegacyKinds),
// kind 1 by nothing in this tree; ContactDetailPresenter builds kind 2 only.
internal class ProfileBackupFunctionLegacyKinds(private val holder: ViewModelAdapter, private val kind: Int) {
    /**
     * p1 and holder.target are cast without checks, so a wrong type throws ClassCastException.
     */
    operator fun invoke(p1: Any?): Any? = when (this.kind) {
        0 -> {
            val validPhoneNumber = p1 as String
            val container = holder.target as ServiceContainer
            // The number goes in with the flag true, and the branch yields Unit.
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
                Single.h(singleOfData)
            } else {
                val prefs = mediaUseCase.preferenceStore

                val task = ContactBackgroundTask(backupData, 3, prefs)
                // SingleFromCallable defers the kind-3 task until subscription; map then applies
                // FunctionConsumer kind 14, which wraps the kind-9 restore function, to its
                // result.
                val deferred = SingleFromCallable(task)
                val restoreFunction = BackupDataFunction(backupData, 9, mediaUseCase)
                val consumer = FunctionConsumer(restoreFunction, 14)

                deferred.map(consumer)
            }
        }
        else -> null
    }
}
