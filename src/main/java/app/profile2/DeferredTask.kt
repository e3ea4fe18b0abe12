/*
 * Runs one of three deferred actions chosen by kind, as an RxJava Action. Kind 0, built by the
 * secondary constructor, deletes backup profile rows from the profile data table and then marks
 * the backup as absent. Kind 1 tells a contact list view whether contacts are unavailable. Any
 * other kind finishes missed-call notification loading. The flag means something different for
 * each kind: it widens the profile deletion, gives the view's unavailable state, or picks which
 * user's pending marker is cleared.
 */
package app.profile2

import app.fenmevan.NotificationCancelManager
import app.Logger2
import app.dialer.data.BackupPreferenceModel
import app.missedcall.MissedCallServiceImpl
import app.missedcall.presenter.MissedCallPresenter
import app.profile6.ProfileModel as ProfileBinder
import app.profile3.ProfileDataSource
import app.text.DebugLog
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView
import app.rx.RxHelper
import io.reactivex.rxjava3.functions.Action

class DeferredTask(
    val target: Any?,
    val flag: Boolean,
    val kind: Int,
) : Action {
    constructor(flag: Boolean, binder: ProfileBinder) : this(binder, flag, 0)


    override fun run() {
        when (kind) {
            0 -> {
                val tag = "ProfileModel-CP-DataSource"
                val binder = target as ProfileBinder

                val builder = StringBuilder("deleteBackupProfileData : ")
                RxHelper.appendFlag(builder, flag, "ProfileModel-Backup")
                val dataSource: ProfileDataSource? = binder.profileDataSource
                // A null data source throws here, before any deletion or preference change.
                val medicalInfo = dataSource!!.emergencyMedicalInfo
                val contentResolver = dataSource.resolver
                // With no medical info, or info with no field set, every row except postal
                // addresses and profile cards is removed. When flag is true, profile cards whose
                // data13 is null are then removed as well.
                if (medicalInfo == null || !medicalInfo.hasAnyField()) {
                    Logger2.debug(tag, "deleteProfile")
                    try {
                        contentResolver.delete(
                            ProfileDataSource.getProfileDataUri(),
                            "mimetype != ? AND mimetype != ?",
                            arrayOf(
                                "vnd.android.cursor.item/postal-address_v2",
                                "vnd.sec.cursor.item/profile_card"
                            )
                        )


                        if (flag) contentResolver.delete(
                            ProfileDataSource.getProfileDataUri(),
                            "mimetype = ? AND data13 IS NULL",
                            arrayOf("vnd.sec.cursor.item/profile_card")
                        )
                    } catch (e: Exception) {
                        DebugLog.logThrowable(
                            e,
                            StringBuilder("deleteProfile failed : "),
                            tag
                        )
                    }
                } else {
                    Logger2.debug(tag, "deleteProfileDataTableWithoutMedicalInfo")
                    try {
                        // With medical info present, emergency info and postal addresses always
                        // stay. Flag true also removes profile cards, while flag false keeps them.
                        if (flag) contentResolver.delete(
                            ProfileDataSource.getProfileDataUri(),
                            "mimetype != ? AND mimetype != ?",
                            arrayOf(
                                "vnd.sec.cursor.item/emergency_info",
                                "vnd.android.cursor.item/postal-address_v2"
                            )
                        ) else contentResolver.delete(
                            ProfileDataSource.getProfileDataUri(),
                            "mimetype != ? AND mimetype != ? AND mimetype != ?",
                            arrayOf(
                                "vnd.sec.cursor.item/emergency_info",
                                "vnd.android.cursor.item/postal-address_v2",
                                "vnd.sec.cursor.item/profile_card"
                            )
                        )
                    } catch (e: Exception) {
                        Logger2.warn(
                            tag,
                            "deleteProfileDataTableWithoutMedicalInfo failed : " + e.message
                        )
                    }
                }
                // Delete failures are only logged, so the backup preferences below are reset
                // whether or not the rows were actually removed.
                Logger2.info("ProfileModel-Backup", "deleteBackupProfileData setExistBackupProfile false")
                val backupPrefs: BackupPreferenceModel = binder.signInSettings
                backupPrefs.setIsExistBackupProfile(false)
                // The checksum is zeroed together with the existence flag, so both describe the
                // same absent backup.
                backupPrefs.setBackupProfileCrc32(0L)
            }
            // Throws NullPointerException if the view is null.
            1 -> (target as ContactListView?)!!.showContactUnavailable(flag)
            else -> {
                val presenter = target as MissedCallPresenter
                NotificationCancelManager.cancelAll()

                Logger2.debug("CLN-MissedCallPresenter", "notification loading finished")
                val view = presenter.view as MissedCallServiceImpl
                // Flag true clears the other user's pending marker and false clears the current
                // user's. The context ends only after all notifications have been cancelled.
                if (flag) MissedCallServiceImpl.otherUserPending.set(false) else MissedCallServiceImpl.currentUserPending.set(
                    false
                )
                view.endContext()
            }
        }
    }
}
