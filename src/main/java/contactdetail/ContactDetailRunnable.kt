/*
 * Performs one of several tasks selected by action, and can run either as an RxJava Action or as a
 * plain Runnable, with context cast to the type that task needs. Action 1 deletes the profile's
 * data rows through the content resolver and then resets the backup-profile preferences. Action 2
 * clears one of the missed-call notifier's shared loading flags, and the remaining accepted values
 * show or hide the contact-unavailable state of a list fragment. The boolean target means
 * something different in each task, and a context of the wrong type fails with ClassCastException
 * when run.
 */
package contactdetail

import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import app.profile6.ProfileModel
import app.text.DebugLog
import app.dialer.data.PreferenceModel as PreferenceStore
import app.dialer.data.BackupPreferenceModel as SharedPreferenceStore
import app.profile3.ProfileDataSource
import missedcall.notification.AbstractMissedCallNotifier
import app.Logger2
import logging.LogUtils as ErrorLog
import io.reactivex.rxjava3.functions.Action
import androidx.core.util.isEmpty

/**
 * Action that performs deferred work for ContactDetailFragment, ProfileModel,
 * AbstractMissedCallNotifier and ContactListFragment — bottom navigation updates in action mode,
 * profile data deletion, notification loading state reset and contact list updates.
 *
 * @param context The object the action works on (fragment, profile model or notifier depending on action)
 * @param target The flag passed to the action
 * @param action Which operation to execute (see when branches below)
 */
class ContactDetailRunnable(val context: Any, val target: Boolean, val action: Int) : Action, Runnable {


    /**
     * Fixes action 1, so ContactDetailRunnable(true, model) deletes the profile data and also the
     * profile-card rows whose data13 is null.
     */
    constructor(target: Boolean, profileModel: ProfileModel) : this(profileModel, target, 1)

    override fun run() {
        when (action) {
            0, 4, 5 -> throw AssertionError(action) // the older detail fragment's kinds: ContactDetailRunnableLegacyKinds
            1 -> {

                val profileModel = context as ProfileModel
                // For this task, target decides whether the second delete, the one for
                // profile-card rows, runs.
                val deleteMedicalInfo = target
                DebugLog.logFlag("deleteBackupProfileData : ", "ProfileModel-Backup",
                    deleteMedicalInfo)
                val store = profileModel.cpDataSource.dataSource
                val runner: PreferenceStore = profileModel.signInSettings
                val resolver = store.resolver
                val medicalInfo = store.getEmergencyMedicalInfo()
                // When medical info exists, the emergency-info rows are kept too: the first delete
                // then excludes three mimetypes instead of two, and those rows go only when no
                // field is filled.
                if (medicalInfo != null && medicalInfo.hasAnyField()) {
                    Logger2.debug("ProfileModel-CP-DataSource",
                        "deleteProfileDataTableWithoutMedicalInfo")
                    try {
                        // Rows whose mimetype equals any excluded argument survive; every other
                        // row under the profile data URI is removed.
                        resolver.delete(
                            ProfileDataSource.getProfileDataUri(),
                            "mimetype != ? AND mimetype != ? AND mimetype != ?",
                            arrayOf("vnd.sec.cursor.item/emergency_info",
                                "vnd.android.cursor.item/postal-address_v2",
                                "vnd.sec.cursor.item/profile_card")
                        )
                        if (deleteMedicalInfo) {
                            // Removes only profile-card rows with a null data13; profile-card rows
                            // that carry data13 are kept.
                            resolver.delete(
                                ProfileDataSource.getProfileDataUri(),
                                "mimetype = ? AND data13 IS NULL",
                                arrayOf("vnd.sec.cursor.item/profile_card")
                            )
                        }
                    } catch (e: Exception) {
                        // Exceptions from either delete are caught and logged, so the preference
                        // reset below still runs after a failed delete.
                        Logger2.error("ProfileModel-CP-DataSource",
                            "deleteProfileDataTableWithoutMedicalInfo failed : " + e.message)
                    }
                } else {
                    Logger2.debug("ProfileModel-CP-DataSource", "deleteProfile")
                    try {
                        resolver.delete(
                            ProfileDataSource.getProfileDataUri(),
                            "mimetype != ? AND mimetype != ?",
                            arrayOf("vnd.android.cursor.item/postal-address_v2", "vnd.sec.cursor.item/profile_card")
                        )
                        if (deleteMedicalInfo) {
                            resolver.delete(
                                ProfileDataSource.getProfileDataUri(),
                                "mimetype = ? AND data13 IS NULL",
                                arrayOf("vnd.sec.cursor.item/profile_card")
                            )
                        }
                    } catch (e2: Exception) {
                        ErrorLog.logException(e2, StringBuilder("deleteProfile failed : "), "ProfileModel-CP-DataSource")
                    }
                }
                val deleteBackup = false
                val tag = "ProfileModel-Backup"
                Logger2.info(tag, "deleteBackupProfileData setExistBackupProfile false")
                // The backup-profile preferences are reset after either branch, whatever the
                // deletes did.
                runner.putBoolean("is_exist_backup_profile", deleteBackup)
                runner.putLong(0L, "backup_profile_crc32")
            }
            2 -> {

                val notifier = context as AbstractMissedCallNotifier
                Logger2.debug(notifier.getTag(), "notification loading finished")
                // target selects the flag: true clears isMarkingRead and false clears
                // isLoadingLogs. Both are reached through the class, so the change is seen by
                // every notifier instance.
                if (target) {
                    AbstractMissedCallNotifier.isMarkingRead.set(false)
                } else {
                    AbstractMissedCallNotifier.isLoadingLogs.set(false)
                }
            }
            else -> {

                // Every other action value (3 and above, except 4 and 5) lands here and treats the context as a
                // ContactListFragment.
                val show = target
                val fragment2 = context as ContactListFragment
                fragment2.showContactUnavailable(show)
            }
        }
    }
}
