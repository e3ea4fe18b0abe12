package app.dialpad5

/**
 * The dialpad screen's view state that the DSDS bottom toggle reads (DialpadFragment.viewState).
 * isMultiSimSelect: the screen is choosing among several SIMs, so the toggle shows the first available slot instead of
 * the default one. Nothing in this tree sets it, so it stays false.
 */
class DialpadScreenState {
    @JvmField var isMultiSimSelect: Boolean = false
}
