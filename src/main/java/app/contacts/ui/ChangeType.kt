package app.contacts.ui

/** What a queued, unanimated item change of ContactItemAnimator finishes: an add, a remove, or one half of a change. */
enum class ChangeType {
    ADD,
    REMOVE,
    CHANGE_OLD,
    CHANGE_NEW
}
