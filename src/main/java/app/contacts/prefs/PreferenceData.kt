/*
 * Pairs a PreferenceWrapper with the changed key, which may be null.
 */
package app.contacts.prefs

data class PreferenceData(
    val pref: PreferenceWrapper,
    val key: String?
) {
    override fun toString(): String {
        return "PreferenceWrapper.PreferenceData(pref=$pref, key=$key)"
    }
}
