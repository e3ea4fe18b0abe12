package androidx.appcompat.app

// Stands in for three members of the vendor's fork of androidx.appcompat.app.ActionBar that the
// cover-screen search activity calls on the real ActionBar right after it puts its search view into
// the toolbar (CoverScreenBelveRoActivity: clearSelection(), setRepeating(false), setMuted(false)).
// No caller shows what the fork does with them, so they do nothing here. The real
// action bar is already in the state the search screen needs: CollapsingToolbarLayout draws the
// title, the up button is off by default, and the search view fills the toolbar.

/** The fork's clearing call on the action bar: no role shown by its caller; does nothing. */
fun ActionBar.clearSelection() {
}

/** The fork's on/off switch the cover search turns off: no role shown by its caller; does nothing. */
@Suppress("UNUSED_PARAMETER")
fun ActionBar.setRepeating(enabled: Boolean) {
}

/** The fork's second on/off switch the cover search turns off: no role shown; does nothing. */
@Suppress("UNUSED_PARAMETER")
fun ActionBar.setMuted(enabled: Boolean) {
}
