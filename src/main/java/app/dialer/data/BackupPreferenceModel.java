/*
 * Stores backup-related values in preferences through the PreferenceModel base and its wrapper: a
 * CRC32 of a backup profile plus two flags.
 */
package app.dialer.data;

import app.Logger2;
import app.contacts.prefs.PreferenceWrapper;

public final class BackupPreferenceModel extends PreferenceModel {
    public BackupPreferenceModel(PreferenceWrapper preferenceWrapper) {
        super(preferenceWrapper);
    }

    public final long getBackupProfileCrc32() {
        return getLong(0L, "backup_profile_crc32");
    }

    public final void setBackupProfileCrc32(long j6) {
        // Writes straight to the wrapper so failures can be handled here: an IllegalStateException
        // is logged as a direct-boot access failure, any other exception is logged by its text,
        // and in both cases the value is dropped without rethrowing.
        try {
            preference.putLong2(j6, "backup_profile_crc32");
        } catch (IllegalStateException e) {
            Logger2.error("PreferenceModel", "can't access SharedPreferences in direct boot mode");
        } catch (Exception e) {
            Logger2.error("PreferenceModel", e.toString());
        }
    }

    public final void setIsExistBackupProfile(boolean z3) {
        putBoolean("is_exist_backup_profile", z3);
    }

    public final void setShowProfileRestorePopup(boolean z3) {
        putBoolean("show_profile_restore_popup", z3);
    }
}
