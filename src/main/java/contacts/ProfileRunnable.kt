package contacts

import app.Logger2
import app.dialer.data.BackupPreferenceModel
import app.profile6.ProfileModel as ProfileBinder

/**
 * Runs when the user turns down restoring the previous profile: with discard true the backup
 * profile is marked gone and the restore prompt is not offered again.
 */
class ProfileRunnable(val discard: Boolean, val profileStore: ProfileBinder) : Runnable {
    override fun run() {
        Logger2.info("ProfileModel-Backup", "discardBackupProfileData : $discard")
        val backupPreferences: BackupPreferenceModel = profileStore.signInSettings
        backupPreferences.setIsExistBackupProfile(!discard)
        if (discard) {
            backupPreferences.setShowProfileRestorePopup(false)
        }
    }
}
