package app.backup

/**
 * The cloud backup state of the contacts (the scloud status provider's "contacts_backup_status",
 * read by SettingsStatusTask mode 3): 1 is ON, 0 is OFF, anything else (no provider, no bundle,
 * a failed call) NOT_SUPPORTED. The contacts tips offer the backup tip only while it is OFF.
 */
enum class BackupStatus {
    ON,
    OFF,
    NOT_SUPPORTED,
}
