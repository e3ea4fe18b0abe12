package app.callhistory

/**
 * Picks the name a call-history row shows by the phone's contact display-order setting: order 2
 * (ContactsContract.Preferences.DISPLAY_ORDER_ALTERNATIVE, family name first) shows the
 * alternative name when the contact has one; any other order shows the primary display name.
 */
class DisplayNameSelector {

    fun selectName(primaryName: String?, displayOrder: Int, alternativeName: String?): String? =
        if (displayOrder == DISPLAY_ORDER_ALTERNATIVE && !alternativeName.isNullOrEmpty()) {
            alternativeName
        } else {
            primaryName
        }

    /** The same choice under the name the communication-card helper calls; never null. */
    fun formatDisplayName(primaryName: String?, displayOrder: Int, alternativeName: String?): String =
        selectName(primaryName, displayOrder, alternativeName) ?: ""

    companion object {
        const val DISPLAY_ORDER_ALTERNATIVE = 2
    }
}
