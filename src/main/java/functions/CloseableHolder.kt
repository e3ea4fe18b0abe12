package functions

/**
 * Carries WorkManager's database to JsonMapper's last kind, which hands out the next alarm manager
 * id from the database's preference table.
 */
class CloseableHolder(@JvmField val database: Any?)
