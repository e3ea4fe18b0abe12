package helper

/**
 * Supplies the optional header rows of the contact list; the list's recycler view manager and its
 * adapter share one. The yellow page entrance is the header shown above the contacts of the phone
 * tab when the yellow page app is installed. kind is the owner's variant (6 for the contact list).
 */
class HeaderProvider(@JvmField val kind: Int) {

    @JvmField var yellowPageEntrance: ActionModeSearch? = null

    /** Whether the yellow page entrance row is shown. */
    fun hasYellowPageEntrance(): Boolean = yellowPageEntrance != null
}
