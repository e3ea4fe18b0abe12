package dialpad3

import app.profilecard.ProfileCardItem

// DialpadQueryMapper mode 1 (profile card name match): constructed by nothing here, and ProfileCardItem exists under no name in this tree.
internal class DialpadQueryMapperLegacyKinds(val query: String?, val mode: Int) {
    fun invoke(value: Any?): Any? {
        when (mode) {
            1 -> {
                val profile = value as ProfileCardItem
                return (profile.name == query)
            }
        }
        return null
    }
}
