package galsalio

/**
 * The view side of the KISA call report (GalsaLio) history screen. The presenter keeps its view
 * untyped and the screen's listeners cast it back to the fragment (app.calls.ui3.GalsaLioFragment)
 * for each call, so the contract itself declares no members.
 */
interface GalsaLioView
