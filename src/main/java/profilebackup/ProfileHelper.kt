package profilebackup

/**
 * The sources the profile backup (JsonMapper kind 18, getBackupProfileData) reads: the contact
 * detail loader that resolves and loads the profile contact, the profile model (its Samsung
 * account bundle, saved backup photo and the backup delete), the backup preferences, the setting
 * model (name display order), the account type model (SIM accounts), the name converter and the
 * photo source. Each is kept as given; the backup casts each to the type it reads.
 */
class ProfileHelper(
    @JvmField val contactDetailSource: Any?,
    @JvmField val profileDataSource: Any?,
    @JvmField val settingsStore: Any?,
    @JvmField val settingModel: Any?,
    @JvmField val accountTypeSource: Any?,
    @JvmField val nameConverter: Any?,
    @JvmField val photoSource: Any?
)
