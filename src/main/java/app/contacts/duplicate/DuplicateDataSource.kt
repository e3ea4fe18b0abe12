package app.contacts.duplicate

import app.contacts.prefs.PreferenceWrapper

/**
 * The preferences in which the duplicate contacts finder keeps its counters, such as
 * "reduced_duplicates_count" (the duplicates merged since the last usage report). The usage
 * report reads the count and resets it to 0 once it is sent. A null name is the default
 * preferences file.
 */
class DuplicateDataSource(name: String? = null) {
    @JvmField
    val preferences: Lazy<PreferenceWrapper> = lazy { PreferenceWrapper(name) }
}
